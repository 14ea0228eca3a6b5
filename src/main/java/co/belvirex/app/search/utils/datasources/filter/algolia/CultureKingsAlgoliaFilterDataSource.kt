/*
 * Supplies Algolia-backed filter categories and collection product queries, used only when an
 * enabled AlgoliaIntegration exists and the store repository's isCultureKings() is true. For a
 * collection, an index is taken from the helper's cached customIndex or else looked up per
 * collection. A Query is then built that limits results to that collection's handle plus a fixed
 * availability filter. Search requests get no filter categories, and any exception while fetching
 * categories is logged and becomes an empty list. Sort options add the general search index, under
 * "Featured", to the base map.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.algolia.search.client.Index
import com.algolia.search.endpoint.EndpointSearch
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.shopify.buy3.Storefront

class CultureKingsAlgoliaFilterDataSource(
    private val cultureKingsAlgoliaHelper: CultureKingsAlgoliaHelper = CultureKingsAlgoliaHelper(),
    private val logger: LogInterface = Logger,
) : BaseAlgoliaFilterDataSource(logger) {

    override val canSort = true

    companion object {
        fun isEnabled(shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository): Boolean {
            // Both checks must hold; because && short-circuits, the repository is only asked when
            // at least one enabled AlgoliaIntegration is present.
            return IntegrationHelper.getIntegrationsFromSettings().any { it is AlgoliaIntegration && it.enabled } &&
                    shopifyStoreRepository.isCultureKings()
        }
    }

    /**
     * Delegates to the companion with its default ShopifyStoreRepository.
     */
    fun isEnabled(): Boolean = Companion.isEnabled()

    /**
     * Recomputed on every access. "Featured" is added only when both the integration and its
     * generalSearchIndexName are non-null, and put replaces any "Featured" entry from the base
     * map.
     */
    override val sortIndexesMap: Map<String, Index> get() {
        val integration = integration

        // The general search index is offered as the "Featured" sort option
        val featuredIndex = integration?.generalSearchIndexName?.let {
            AlgoliaClientHelper.getIndex(it)
        }

        val mutableMap = super.sortIndexesMap.toMutableMap()

        featuredIndex?.let {
            mutableMap.put("Featured", it)
        }

        return mutableMap
    }

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        try {
            return when (filterQuery) {
                is FilterQuery.Collection -> {
                    val query = buildFilterCategoriesQuery(filterQuery.collection)
                    // A cached customIndex wins over the per-collection lookup, so once it is set
                    // every collection queries that index.
                    val index = cultureKingsAlgoliaHelper.customIndex
                        ?: cultureKingsAlgoliaHelper.getCustomIndex(filterQuery.collection)

                    fetchIndexedFilterCategories(
                        index = index,
                        query = query,
                    )
                }

                is FilterQuery.Search -> {
                    // Search queries never yield filter categories here.
                    emptyList()
                }
            }
        } catch (e: Exception) {
            logger.logError(TAG, "Failed to fetch Filter Categories", e)
            return emptyList()
        }
    }

    override fun buildFilterCategoriesQuery(
        collection: BelvirexCollection,
    ): Query {
        return Query().apply {
            // In Algolia the outer list is ANDed and each inner list is ORed. For handle "shoes"
            // this keeps only records whose collectionHandles contains "shoes".
            facetFilters = listOf(
                listOf("collectionHandles:${collection.handle}")
            )
            facets = filterCategoriesQueryFacets
            filters = getCollectionFilters()
        }
    }

    override fun buildCollectionProductsQuery(filterQuery: FilterQuery.Collection): Query {
        return Query().apply {
            val baseFacets = getFacetFilters(filterQuery).toMutableList()
            // The collection handle becomes one more AND group beside the user-selected facet
            // filters.
            baseFacets.add(listOf("collectionHandles:${filterQuery.collection.handle}"))
            facetFilters = baseFacets
            filters = getCollectionFilters(filterQuery)
            hitsPerPage = 12
            // Paging depends on nextPageNumber from the base class, 12 hits per page.
            page = nextPageNumber
            // For handle "shoes" the tag is "collection-shoes", and it is used both as the
            // analytics tag and as the rule context.
            val analyticsTag = "collection-${filterQuery.collection.handle}"
            analyticsTags = listOf(analyticsTag)
            ruleContexts = listOf(analyticsTag)
        }
    }

    override suspend fun getDefaultIndex(
        collection: BelvirexCollection
    ): Index {
        return cultureKingsAlgoliaHelper.customIndex
            ?: cultureKingsAlgoliaHelper.getCustomIndex(collection)
    }

    private suspend fun fetchIndexedFilterCategories(
        index: Index,
        query: Query,
    ): List<FilterCategory> {
        val search: EndpointSearch = index
        val response: ResponseSearch = search.search(query)
        return getFilterCategories(response.facets)
    }

    private suspend fun fetchIndexedCollectionProducts(
        index: Index,
        query: Query,
    ): List<Storefront.Product> {
        val search: EndpointSearch = index
        val response: ResponseSearch = search.search(query)
        // Hits are turned into product IDs by handleFilteredProductsResponse, and the products are
        // then loaded from Shopify.
        return ShopifyProductsDataSource.findProductsById(handleFilteredProductsResponse(response), true)
    }

    override fun getCollectionFilters(filterQuery: FilterQuery.Collection?): String {
        // The argument is ignored, so every collection gets the same filter. A product passes if
        // it is in stock or has either flag set, and it must also be published in the app.
        return "(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true"
    }

    override fun getAlgoliaFacetFilter(collection: BelvirexCollection): String? {
        // Returns null for every collection.
        return null
    }
}
