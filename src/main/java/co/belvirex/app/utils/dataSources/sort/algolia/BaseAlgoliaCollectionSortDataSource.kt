package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.algolia.MerchandisingFacetValue
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.sort.AlgoliaSortOption
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.algolia.search.client.Index
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.shopify.buy3.Storefront

@Deprecated(
    message = "Will move to search module",
    replaceWith = ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>")
)
/**
 * Sorted collection products come from an Algolia index chosen per sort option, and the matching
 * Shopify products are then loaded by ID. Paging state is kept between calls, so one instance
 * serves one listing at a time.
 */
abstract class BaseAlgoliaCollectionSortDataSource(
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper,
    private val shopifyProductsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource
) : CollectionSortDataSourceInterface {

    private var fallbackSearchIndex: Index? = null
    /**
     * Page to request on the next call that continues a listing. Algolia pages start at 0.
     */
    private var nextPageNumber: Int = 0

    /**
     * Whether this data source can fetch more products using the [fetchSortedProducts] method.
     * */
    override val canFetchMoreProducts: Boolean
        get() = !hasReachedLastPage

    /**
     * Whether the last page of results has been reached. Use this boolean to avoid making
     * subsequent search queries once results have been considered exhausted.
     * */
    private var hasReachedLastPage: Boolean = false

    protected open var sortIndexesMap: MutableMap<String, Index> = mutableMapOf()

    val integration: AlgoliaIntegration?
        get() {
            return IntegrationHelper.getIntegrationsFromSettings()
                .filterIsInstance(AlgoliaIntegration::class.java)
                .firstOrNull { it.enabled }
        }

    /**
     * Perform any setup that needs to occur here.
     * */
    override fun setup() {
        // Options missing a key or label, or whose index cannot be obtained, are skipped. Two
        // options with the same label leave only the last one in the map.
        integration?.sortOptions?.mapNotNull { sortOption ->
            safeLet(sortOption.key, sortOption.label) { indexName, label ->
                algoliaClientHelper.getIndex(indexName)?.let {
                    sortIndexesMap.put(label, it)
                }
            }
        }

        // This is used whenever the requested sort option has no entry in the map.
        fallbackSearchIndex = algoliaClientHelper.generalIndex

        // Paging starts again at page 0 after setup.
        resetSearch()
    }

    override suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData?): List<BaseSortOption> {
        // Options are listed by label in the map's iteration order.
        return sortIndexesMap.map { AlgoliaSortOption(it.key) }
    }

    final override fun resetSearch() {
        nextPageNumber = 0
        hasReachedLastPage = false
    }

    /**
     * Handles an [algoliaResponse] by making the subsequent call to load products onto the screen.
     *
     * @param algoliaResponse The response from Algolia that will be used to query products.
     * */
    protected suspend fun handleAlgoliaResponseAndFetchProducts(algoliaResponse: ResponseSearch): List<Storefront.Product> {
        val currentPage: Int = algoliaResponse.page.orZero()
        val maxPage = algoliaResponse.nbPages.orZero()
        // Check if the last requested page is still valid with the index:
        // - Min Page = 0
        // - Max Page = algoliaResponse.nbPages - 1
        hasReachedLastPage = currentPage >= maxPage - 1
        // This is the response's page plus one. For a response on page 2 the next call asks for
        // page 3. A missing page counts as 0, so the next call asks for page 1.
        nextPageNumber = algoliaResponse.page.orZero() + 1

        // Each hit's "id" attribute is turned into a product ID. A response without hits yields an
        // empty list.
        val productIds = algoliaResponse.hitsOrNull?.map {
            val objectId = it["id"].toString()
            RawIdHelper.toProductId(objectId)
        } ?: listOf()

        return shopifyProductsDataSource.findProductsByIdWithPriceRanges(productIds).orEmpty()
    }

    protected open fun getQuery(
        collection: BelvirexCollection,
        pageNumber: Int,
        sortOption: BaseSortOption? = null
    ): Query {
        val query = Query()
        // Each call fetches at most 12 hits.
        query.hitsPerPage = 12
        query.page = pageNumber

        // A merchandising facet set to collection handle filters on its own key and the handle.
        // Otherwise the filter is on "collection_ids" and the collection ID.
        val collectionRule = algoliaClientHelper.merchandisingFacet?.let { merchandising ->
            when (merchandising.value) {
                MerchandisingFacetValue.COLLECTION_HANDLE -> "${merchandising.key}:${collection.handle}"
                else -> null
            }
        } ?: "collection_ids" + ":" + collection.id

        // Algolia treats the outer list as AND and each inner list as OR. A single inner list with
        // one entry is one required filter.
        query.facetFilters = listOf(listOf(collectionRule))

        // This sets the query's filter string only when the integration has merchandising query
        // filters.
        integration?.customFilters?.merchandisingQueryFilters?.let {
            query.filters = it
        }

        // Custom Rules
        query.ruleContexts = listOf(collection.handle)

        return query
    }

    /**
     * A fresh fetch resets paging to page 0. Continuing a listing reuses the page stored from the
     * last response.
     */
    protected fun getPageNumber(fetchNextPage: Boolean): Int {
        if (!fetchNextPage) {
            nextPageNumber = 0
        }

        return nextPageNumber
    }

    protected fun getIndex(sortOption: BaseSortOption?): Index? {
        // A null option or an unknown sort name falls back to the general index, which may itself
        // be null.
        return sortIndexesMap[sortOption?.sortName] ?: fallbackSearchIndex
    }

    /**
     * Fetches products based on the [sortOption] and the [collection].
     *
     * @param collection The collection to find products under.
     * @param fetchNextPage Whether to fetch the next page of results using [canFetchMoreProducts].
     * @param sortOption The sort option whose index is used; the general index is used when none matches.
     * */
    @Throws(AsyncException.FetchFailedException::class)
    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        val searchIndex = getIndex(sortOption)

        // With no index at all, a FetchFailedException is thrown instead of returning an empty
        // list.
        searchIndex?.run {
            val query = getQuery(collection, getPageNumber(fetchNextPage))
            val result = search(query)
            return handleAlgoliaResponseAndFetchProducts(result)
        }
            ?: throw AsyncException.FetchFailedException("Failed to fetch sorted products: index cannot be null")
    }
}
