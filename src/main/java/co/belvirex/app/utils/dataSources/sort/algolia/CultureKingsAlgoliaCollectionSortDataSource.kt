/*
 * Fetches a page of collection products ordered by an Algolia index. getQuery builds one query
 * that every sort shares. fetchSortedProducts picks the sort option, then searches either the
 * index the base class maps to that option or, for "Featured", a per-collection custom index. It
 * hands the response to the base class to load the products. isEnabled reports whether the
 * settings and the store check allow this variant.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.algolia.search.client.Index
import com.algolia.search.model.search.Query
import com.shopify.buy3.Storefront
import java.io.UnsupportedEncodingException

@Deprecated(
    "Will move to search module",
    replaceWith = ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>")
)
/**
 * By default the helper is built from the same algoliaClientHelper that is passed to the base
 * class, so both use one client.
 */
class CultureKingsAlgoliaCollectionSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper,
    shopifyProductsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val cultureKingsAlgoliaHelper: CultureKingsAlgoliaHelper = CultureKingsAlgoliaHelper(
        algoliaClientHelper = algoliaClientHelper
    )
) : BaseAlgoliaCollectionSortDataSource(
    algoliaClientHelper = algoliaClientHelper,
    shopifyProductsDataSource = shopifyProductsDataSource
) {

    init {
        // The "Featured" sort uses the new product search index when one is available
        algoliaClientHelper.newProductSearchIndex?.let {
            sortIndexesMap["Featured"] = it
        }
        // Runs after the Featured entry is stored, so the map already holds that entry when
        // setup() executes.
        setup()
    }

    override fun getQuery(
        collection: BelvirexCollection,
        pageNumber: Int,
        sortOption: BaseSortOption?
    ): Query {
        return Query().apply {
            // Each page holds 12 hits, and Algolia numbers pages from zero.
            this.hitsPerPage = 12
            this.page = pageNumber
            // Keeps items that are in stock or flagged to stay listed (forced sold out or
            // stay-in-collection), and drops any item not published in the app.
            filters = "(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true"
            // The single inner list limits hits to this collection; for handle "shoes" the filter
            // is "collectionHandles:shoes" and the tag is "collection-shoes".
            facetFilters = listOf(listOf("collectionHandles:" + collection.handle))
            val collectionTag = "collection-" + collection.handle
            analyticsTags = listOf(collectionTag)
            // Rule contexts are sent only for Featured, so Algolia rules keyed to the collection
            // tag affect only that ordering.
            if (sortOption?.sortName == "Featured") {
                ruleContexts = listOf(collectionTag)
            }
        }
    }


    @Throws(
        AsyncException.FetchFailedException::class,
        AsyncException.NullDataException::class,
        UnsupportedEncodingException::class
    )
    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection, fetchNextPage: Boolean, sortOption: BaseSortOption?
    ): List<Storefront.Product> {

        // A null sortOption falls back to the settings option named Featured; if there is none,
        // the value stays null and the non-Featured branch runs with a null option.
        val filteredSortOption = sortOption ?: run { getSortOptions().find { it.sortName == "Featured" } }
        // Computed once per call and used by both branches.
        val pageNumber = getPageNumber(fetchNextPage)
        val query = getQuery(collection, pageNumber, filteredSortOption)

        return if (filteredSortOption?.sortName != "Featured") {
            val sortingIndex: Index? = getIndex(filteredSortOption)

            // A missing index for the chosen option is reported as a fetch failure rather than as
            // an empty list.
            if (sortingIndex != null) {
                getSortedProducts(query, sortingIndex)
            } else {
                throw AsyncException.FetchFailedException("Failed to fetch sorted products: index cannot be null")
            }
        } else {
            sortFeatured(query, collection)
        }
    }

    @Throws(AsyncException.NullDataException::class, UnsupportedEncodingException::class)
    private suspend fun sortFeatured(query: Query, collection: BelvirexCollection): List<Storefront.Product> {
        // Reuses the helper's customIndex when set, otherwise asks the helper for one built for
        // this collection; the Featured entry in sortIndexesMap is not consulted here.
        val sortingIndex: Index =
            cultureKingsAlgoliaHelper.customIndex ?: cultureKingsAlgoliaHelper.getCustomIndex(collection)

        return getSortedProducts(query, sortingIndex)
    }

    private suspend fun getSortedProducts(query: Query, sortingIndex: Index): List<Storefront.Product> {
        // The raw response goes to the base class, which produces the product list returned to the
        // caller.
        val algoliaResponse = sortingIndex.search(query)
        return handleAlgoliaResponseAndFetchProducts(algoliaResponse)
    }

    companion object {

        fun isEnabled(
            shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
        ): Boolean {
            // Takes the first enabled Algolia integration in settings; if there is none, the
            // result is null and the method returns false.
            val algoliaIntegration = IntegrationHelper.getIntegrationsFromSettings().firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            return algoliaIntegration?.let {
                // Also requires at least one sort option and a passing store check from the
                // repository.
                it.enabled && !it.sortOptions.isNullOrEmpty() && shopifyStoreRepository.isCultureKings()
            } ?: false
        }
    }
}
