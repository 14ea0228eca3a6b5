/*
 * Loads a collection by id or by handle straight from the collections data source, and pages
 * through a collection's products by one of two routes. The current filter data source serves the
 * page when the query has filters and a filter provider is enabled; otherwise the sort data source
 * serves it, given the query's collection and sort option. The sort data source is taken once at
 * construction and keeps its paging between calls until resetRequests clears it.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery

/**
 * Collections from [collectionsDataSource]; their products from the filter provider when the query
 * has filters and one is enabled, else from the search feature's sort provider.
 */
class CollectionRepository(
    application: BelvirexBaseApplication,
    private val collectionsDataSource: CollectionsDataSourceInterface
) : CollectionRepositoryInterface {

    /**
     * Read once from the search feature, so every call on this instance pages through the same
     * sort source.
     */
    private val sortDataSource = application.searchFeature.sortRepository.dataSource

    /**
     * False when no filter provider is enabled; reading it goes through FilterRepository's getter,
     * which also records the provider it found.
     */
    override val canSortAndFilter: Boolean
        get() = FilterRepository.dataSource?.canSort ?: false

    override suspend fun fetchCollectionById(collectionId: String): BelvirexCollection? =
        collectionsDataSource.findCollectionById(collectionId)

    override suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection? =
        collectionsDataSource.findCollectionByHandle(collectionHandle)

    override suspend fun fetchCollectionProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories {
        val filterDataSource = FilterRepository.dataSource
        // A query without filters takes the sort route even when a filter provider is enabled.
        return if (filterQuery.hasFilters && filterDataSource != null) {
            filterDataSource.fetchCollectionProductsAndRelatedCategories(filterQuery, fetchNextPage)
        } else {
            ProductsAndRelatedCategories(
                sortDataSource.fetchSortedProducts(filterQuery.collection, fetchNextPage, filterQuery.sortOption)
            )
        }
    }

    override fun resetRequests() {
        sortDataSource.resetSearch()
    }
}
