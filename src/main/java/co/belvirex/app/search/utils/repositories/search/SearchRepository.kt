/*
 * Picks one search backend when init runs and sends product searches through it, keeping track of
 * paging and of whether auto complete or full search is in use. init must run first: it sets the
 * lateinit dataSource, picks an optional sort source and resets state through clearSearch. Each
 * searchProducts call checks the request against the last successful query and the current mode,
 * may switch mode, then delegates to performSearch and records the query and whether more pages
 * exist. All state lives in mutable fields of this singleton, with no synchronization shown.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.search.utils.datasources.sort.FastSimonSortDataSource
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.utilities.extensions.kotlin.orFalse

object SearchRepository : SearchRepositoryInterface {

    /**
     * Set with postValue, so it can be updated from a background coroutine.
     */
    override val isLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * Assigned by init from getEnabledSortDataSource; null when no sort source is enabled.
     */
    private var sortDataSource: CollectionSortDataSourceInterface? = null

    /**
     * Assigned only in init, so a search before init throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: SearchDataSourceInterface
    private val soldOutRepository: SoldOutRepositoryInterface = SoldOutRepository

    /**
     * Once false, a NEXT_PAGE request returns an empty result without calling the data source; any
     * other search type sets it back to true in validateSearch.
     */
    private var canLoadMoreItems: Boolean = true

    /*
     * Keeps track of logic to determine if auto complete should be used or not.
     *  True: Using auto complete
     *  False: Using full search
     *  Null: Not yet decided
     */
    private var isUsingAutoComplete: Boolean? = null
    /**
     * Last query that finished without an exception; used to detect repeated searches and to
     * validate next-page requests.
     */
    private var currentFilterQuery: FilterQuery.Search? = null

    override fun init() {
        dataSource = selectedDataSource()
        sortDataSource = getEnabledSortDataSource()
        clearSearch()
    }

    /*
    * This method will run full search or auto complete based on the search type
    * A user requested search switches to full search
    * An auto complete search switches to auto complete if the data source supports it
    * A next page request keeps the current mode
    */
    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        searchType: SearchType
    ): ProductsAndRelatedCategories {
        // The catch clears the loading flag before rethrowing, including the
        // InvalidSearchException thrown by validateSearch.
        return try {
            isLoadingLiveData.postValue(true)
            validateSearch(filterQuery, searchType)

            // Only a NEXT_PAGE request can reach this as false, because validateSearch resets the
            // flag for every other search type.
            if (!canLoadMoreItems) {
                isLoadingLiveData.postValue(false)
                return ProductsAndRelatedCategories()
            }

            val (products, canLoadMore) = performSearch(filterQuery, searchType == SearchType.NEXT_PAGE)
            currentFilterQuery = filterQuery
            // An explicit flag from the backend wins; when it is null, more pages are assumed only
            // if this page had products. For example, a null flag with an empty product list gives
            // false, so the next NEXT_PAGE stops early.
            canLoadMoreItems = canLoadMore ?: products.products?.isNotEmpty().orFalse()
            isLoadingLiveData.postValue(false)

            products
        } catch (exception: Exception) {
            isLoadingLiveData.postValue(false)
            throw exception
        }
    }

    /**
     * With isUsingAutoComplete null, no search counts as a repeat, and with no current query every
     * NEXT_PAGE is rejected.
     */
    override fun clearSearch() {
        currentFilterQuery = null
        canLoadMoreItems = true
        isUsingAutoComplete = null
    }

    private fun validateSearch(filterQuery: FilterQuery.Search, searchType: SearchType) {
        when {
            // The repeat check and the next-page check run before any mode switch, so a rejected
            // request leaves the mode and the paging flag unchanged.
            isRepeatingPreviousSearch(filterQuery, searchType) ->
                throw FeatureException.InvalidSearchException("Error: Repeating previous search")

            isFetchingInvalidNextPage(filterQuery.query, searchType) ->
                throw FeatureException.InvalidSearchException("Error: Invalid next page")

            searchType != SearchType.NEXT_PAGE -> {
                attemptToSwitchSearchMode(isFullSearch = searchType == SearchType.USER_REQUESTED_SEARCH)
                canLoadMoreItems = true
            }
        }
    }

    /**
     * The first matching branch wins; the store-specific checks come before the general Algolia
     * branch, and ShopifySearchDataSource is the fallback when nothing is enabled.
     */
    private fun selectedDataSource(): SearchDataSourceInterface = when {
        AlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isFashionNovaProd() -> AlgoliaSearchDataSource
        FastSimonDataSource.isEnabled() -> FastSimonDataSource
        UrbanPlanetAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isUrbanPlanet() -> UrbanPlanetAlgoliaSearchDataSource
        CultureKingsAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isCultureKings() -> CultureKingsAlgoliaSearchDataSource()
        AlgoliaSearchDataSource.isEnabled() -> AlgoliaSearchDataSource
        SearchaniseDataSource().isEnabled -> SearchaniseDataSource()
        SpotSearchDataSource().isEnabled -> SpotSearchDataSource()
        else -> ShopifySearchDataSource()
    }

    private fun isRepeatingPreviousSearch(
        filterQuery: FilterQuery.Search,
        searchType: SearchType
    ): Boolean {
        val isSameQuery = currentFilterQuery?.query == filterQuery.query
        val isSameSortOption = currentFilterQuery?.sortOption == filterQuery.sortOption
        // Compares the whole query object, so filters count as well as the query text and sort
        // option.
        val isSameFilter = filterQuery == currentFilterQuery

        // Uses the mode from before any switch. In auto complete mode only the query text must
        // match; in full search mode the query, sort and whole filter must match. When the mode is
        // null, nothing counts as a repeat.
        return (isUsingAutoComplete == true &&
                searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH &&
                isSameQuery) ||
                (isUsingAutoComplete == false &&
                        searchType == SearchType.USER_REQUESTED_SEARCH &&
                        isSameQuery &&
                        isSameSortOption &&
                        isSameFilter)
    }

    /**
     * Sort and filters are not compared here; only a missing previous search or a different search
     * term is rejected.
     */
    private fun isFetchingInvalidNextPage(searchTerm: String, searchType: SearchType) =
        searchType == SearchType.NEXT_PAGE &&
                (currentFilterQuery == null || searchTerm != currentFilterQuery?.query)

    /**
     * Example: mode null, auto complete available, isFullSearch false gives a mode of true; a
     * later user-requested search then sets it to false.
     */
    private fun attemptToSwitchSearchMode(isFullSearch: Boolean) {
        // Full search is used when requested or when auto complete is not available
        val shouldUseFullSearch =
            isFullSearch || !dataSource.isAutoCompleteAvailable
        val shouldSwitchToAutoComplete =
            !shouldUseFullSearch && dataSource.isAutoCompleteAvailable && !isUsingAutoComplete.orFalse()
        val shouldSwitchToFullSearch = shouldUseFullSearch && isUsingAutoComplete != false

        if (shouldSwitchToAutoComplete || shouldSwitchToFullSearch) {
            isUsingAutoComplete = !shouldUseFullSearch
        }
    }

    /*
     * This method will run full search or auto complete based on isUsingAutoComplete
     * Returns a pair of ProductsAndRelatedCategories and a nullable Boolean representing
     * if it can load more items
     */
    private suspend fun performSearch(
        filterQuery: FilterQuery.Search,
        isNextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // A mode that is still null is treated as full search.
        val result = if (!isUsingAutoComplete.orFalse()) {
            dataSource.searchProducts(
                filterQuery,
                soldOutRepository.displaySoldOutProducts,
                isNextPage
            )
        } else {
            // Auto complete receives only the query text and the next-page flag; filters, sort and
            // the sold-out setting are not passed.
            dataSource.searchProductsWithAutoComplete(filterQuery.query, isNextPage)
        }
        // A null result becomes an empty ProductsAndRelatedCategories with a null load-more flag.
        return (result?.first ?: ProductsAndRelatedCategories()) to result?.second?.orFalse()
    }

    /**
     * Returns a new FastSimonSortDataSource only when it is enabled; otherwise null.
     */
    private fun getEnabledSortDataSource(): CollectionSortDataSourceInterface? {
        return when {
            FastSimonSortDataSource.isEnabled() -> {
                FastSimonSortDataSource()
            }

            else -> {
                null
            }
        }
    }
}
