/*
 * Describes the search flow: init picks a provider, searchProducts fetches results page by page,
 * clearSearch resets the paging, and isLoadingLiveData reports progress. init comes before the
 * first search.
 */
package co.belvirex.app.utils.repositories.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery

interface SearchRepositoryInterface {

    /** True while a search runs. */
    val isLoadingLiveData: MutableLiveData<Boolean>

    /** Chooses the search provider that the settings enable and starts over. */
    fun init()

    /**
     * Returns the products and related categories for the query and search type. Which page comes
     * back depends on the searches made since the last clearSearch.
     */
    suspend fun searchProducts(filterQuery: FilterQuery.Search, searchType: SearchType): ProductsAndRelatedCategories

    /** Forgets the last search, so the next one starts from its first page. */
    fun clearSearch()
}
