/*
 * Loads a collection's products a page at a time through a Storefront node query, sorted by the
 * chosen ShopifySortOption. The cursor and hasNextPage are kept in this singleton. A fresh fetch
 * or resetSearch clears them, and each fetch records the last edge's cursor and the server's
 * hasNextPage. Once no page is left, next-page calls return empty without a request.
 * getSortOptions builds the options whose key and reverse flag shape the query.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.search.R
import co.belvirex.app.search.models.sort.ShopifySortOption
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.fragmentForProduct
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.ProductCollectionSortKeys
import com.shopify.graphql.support.ID

/**
 * A collection's products from the Storefront API in the order of Shopify's collection sort keys,
 * a page of [PAGE_SIZE] at a time; the first option (the collection's own order) is the default.
 */
object ShopifyCollectionSortDataSource : CollectionSortDataSourceInterface {

    /**
     * Each request asks for three products.
     */
    private const val PAGE_SIZE = 3
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository

    /**
     * The cursor is the last edge's cursor from the previous page. It is null before the first
     * page, so the query then starts at the beginning.
     */
    private var lastCursor: String? = null
    /**
     * This starts true so the first fetch runs. It turns false only when the server reports no
     * further page.
     */
    private var hasNextPage = true

    /**
     * Callers can check this before asking for more, since next-page calls return empty once it is
     * false.
     */
    override val canFetchMoreProducts: Boolean
        get() = hasNextPage

    /**
     * The order matters because the first option is the default. relatedCategoryData is not used.
     * PRICE and TITLE each appear twice, and the reverse flag makes the second of each descending.
     * Names are read from string resources on every call.
     */
    override suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData?): List<BaseSortOption> = listOf(
        option(R.string.relevance, ProductCollectionSortKeys.COLLECTION_DEFAULT),
        option(R.string.popularity, ProductCollectionSortKeys.BEST_SELLING),
        option(R.string.latest, ProductCollectionSortKeys.CREATED, true),
        option(R.string.price_low_to_high, ProductCollectionSortKeys.PRICE),
        option(R.string.price_high_to_low, ProductCollectionSortKeys.PRICE, true),
        option(R.string.a_to_z, ProductCollectionSortKeys.TITLE),
        option(R.string.z_to_a, ProductCollectionSortKeys.TITLE, true),
    )

    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        // A fresh fetch clears the cursor and sets hasNextPage to true again before querying.
        if (!fetchNextPage) resetSearch()
        // After the last page, further next-page calls make no request.
        if (!hasNextPage) return listOf()
        // A null option, or one of another sort type, sends no sort key, so the API's default
        // collection order applies.
        val shopifySortOption = sortOption as? ShopifySortOption
        val query = ShopifyHelper.performQueryWithCountryContext {
            // The collection id is turned into the global id that the node query expects.
            node(ID(RawIdHelper.toCollectionId(collection.id))) { node ->
                node.onCollection { collectionQuery ->
                    collectionQuery.products({ args ->
                        args.first(PAGE_SIZE)
                        lastCursor?.let { args.after(it) }
                        // For example, PRICE with isReverse true asks for prices from high to low.
                        shopifySortOption?.let { args.sortKey(it.sortKey).reverse(it.isReverse) }
                    }) { connection ->
                        connection.pageInfo { it.hasNextPage() }
                            .edges { edge -> edge.cursor().node { it.fragmentForProduct() } }
                    }
                }
            }
        }
        // A null node, or one that is not a collection, throws before the cursor and hasNextPage
        // change.
        val products = (shopifyHelper.performQuery(query).node as? Storefront.Collection)?.products
            ?: throw AsyncException.NullDataException("Collection ${collection.id} not found")
        // An empty page keeps the previous cursor.
        lastCursor = products.edges.lastOrNull()?.cursor ?: lastCursor
        // A missing pageInfo counts as no further page, which stops later next-page fetches.
        hasNextPage = products.pageInfo?.hasNextPage.orFalse()
        return products.edges.mapNotNull { it.node }
    }

    override fun resetSearch() {
        lastCursor = null
        hasNextPage = true
    }

    /**
     * name is a string resource id, resolved through the resource repository.
     */
    private fun option(name: Int, sortKey: ProductCollectionSortKeys, isReverse: Boolean = false) =
        ShopifySortOption(resourceRepository.getString(name), sortKey, isReverse)
}
