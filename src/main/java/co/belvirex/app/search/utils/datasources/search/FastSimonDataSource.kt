/*
 * Runs a paged search against Fast Simon's service. The base URL, store id and key come from the
 * currently enabled integration. Fast Simon's item ids are converted to product ids, and the
 * products are then loaded through ShopifyProductsDataSource. The page counter is shared state in
 * this singleton: a new search resets it, and each next-page call advances it.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Searches through Fast Simon's full text search (the enabled Fast Simon integration's base URL,
 * store and key); its ids are read from the Storefront API.
 */
object FastSimonDataSource : SearchDataSourceInterface {

    private const val PAGE_SIZE = 12
    /**
     * This counter is shared by every caller of the object, so two searches run at once would
     * advance the same page.
     */
    private var page = 1

    /**
     * The integration is read from the settings on every access rather than cached.
     */
    private val integration: FastSimonIntegration?
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<FastSimonIntegration>()

    fun isEnabled(): Boolean = integration != null

    override val isAutoCompleteAvailable: Boolean = false

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // A missing base URL throws before page is touched, so the page counter stays as it was.
        val baseUrl = integration?.baseUrl
            ?: throw FeatureException.InvalidSearchException("Failed to search products: base url cannot be null")
        // For example, a new search gives page 1, and two next-page calls then give page 3.
        page = if (nextPage) page + 1 else 1
        val response = RetrofitHelper.createClient(baseUrl).create(FastSimonService::class.java)
            .searchProducts(
                uuid = integration?.key.orEmpty(),
                storeId = integration?.storeId.orEmpty(),
                query = filterQuery.query,
                page = page,
                pageSize = PAGE_SIZE
            )
        // Items without an id are dropped, so a page may return fewer than PAGE_SIZE products.
        val ids = response.items.mapNotNull { item -> item.id?.let { RawIdHelper.toProductId(it) } }
        // This skips the Storefront call when no ids came back.
        val products = if (ids.isEmpty()) listOf() else ShopifyProductsDataSource.findProductsById(ids, true)
        // More pages exist while page is below totalPages. For example, page 2 of 5 gives true and
        // page 5 of 5 gives false. A missing totalPages is treated as 0, which gives false.
        return ProductsAndRelatedCategories(products) to (page < (response.totalPages ?: 0))
    }
}
