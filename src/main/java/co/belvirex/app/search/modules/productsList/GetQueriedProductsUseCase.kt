/*
 * Routes a product query by its kind. Collection queries go to the collection repository, search
 * queries go to the search repository, and anything else, including null, yields an empty result.
 * Each repository is optional, so a matching query with its repository missing also gets an empty
 * result.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery

class GetQueriedProductsUseCase(
    private val collectionRepository: CollectionRepositoryInterface? = null,
    private val searchRepository: SearchRepositoryInterface? = null,
) {

    suspend operator fun invoke(
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean = false,
        searchType: SearchType = SearchType.USER_REQUESTED_SEARCH
    ): ProductsAndRelatedCategories {
        return if (filterQuery is FilterQuery.Collection && collectionRepository != null) {
            collectionRepository.fetchCollectionProducts(filterQuery, fetchNextPage)
        } else if (filterQuery is FilterQuery.Search && searchRepository != null) {
            // Paging overrides the caller's search type. For example, USER_REQUESTED_SEARCH with
            // fetchNextPage true is sent as NEXT_PAGE.
            val updatedSearchType = if (fetchNextPage) {
                SearchType.NEXT_PAGE
            } else {
                searchType
            }
            searchRepository.searchProducts(filterQuery, updatedSearchType)
        } else {
            ProductsAndRelatedCategories()
        }
    }
}
