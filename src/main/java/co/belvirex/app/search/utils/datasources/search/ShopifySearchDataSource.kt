/*
 * Searches products through a Storefront products query with cursor paging. The last edge's cursor
 * is stored and sent as the after argument on the next-page call, and a new search clears it.
 * Sold-out products are filtered out after the fetch unless displaySoldOut is set.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.extensions.shopify.fragmentForProduct
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 * Searches the shop's products through the Storefront API (`products(query:)`), a page of
 * [PAGE_SIZE] at a time; the last cursor of a page is where the next page starts.
 */
class ShopifySearchDataSource(
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper
) : SearchDataSourceInterface {

    /** The Storefront API is always there, so this is the provider when no other is enabled. */
    val isEnabled: Boolean = true

    override val isAutoCompleteAvailable: Boolean = false

    /**
     * Each instance keeps its own cursor, so the same instance must serve a search's following
     * pages.
     */
    private var lastCursor: String? = null

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // Clearing the cursor makes a new search start from the first result.
        if (!nextPage) lastCursor = null
        // The query is built through the ShopifyHelper object directly; only the execution goes
        // through the injected shopifyHelper.
        val query = ShopifyHelper.performQueryWithCountryContext {
            products({ args ->
                args.query(filterQuery.query).first(PAGE_SIZE)
                // The after argument is added only when a cursor from an earlier page exists.
                lastCursor?.let { args.after(it) }
            }) { connection ->
                connection.pageInfo { it.hasNextPage() }
                    .edges { edge -> edge.cursor().node { it.fragmentForProduct() } }
            }
        }
        val connection = shopifyHelper.performQuery(query).products
        // A page with no edges keeps the old cursor, so the next call asks from the same point
        // again.
        lastCursor = connection.edges.lastOrNull()?.cursor ?: lastCursor
        // Sold-out products are dropped after the fetch, so a page can show fewer than PAGE_SIZE
        // products, even none, while hasNextPage is still true.
        val products = connection.edges.mapNotNull { it.node }
            .filter { displaySoldOut || it.availableForSale.orFalse() }
        // A missing pageInfo is treated as no further page.
        return ProductsAndRelatedCategories(products) to connection.pageInfo?.hasNextPage.orFalse()
    }

    companion object {
        private const val PAGE_SIZE = 4
    }
}
