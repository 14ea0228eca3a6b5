/*
 * Runs a paged Searchanise search by start index. The products are then loaded through the
 * Storefront API by the ids in the results. Each instance keeps its own start index, which a new
 * search resets and each next-page call advances by PAGE_SIZE.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.search.utils.apiservices.SearchaniseService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Searches through Searchanise with the enabled Searchanise integration's key; its ids are read from
 * the Storefront API.
 */
class SearchaniseDataSource : SearchDataSourceInterface {

    /**
     * The integration is looked up again on every access, so it follows the current settings.
     */
    private val integration
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SEARCHANISE)

    val isEnabled: Boolean
        get() = integration != null

    override val isAutoCompleteAvailable: Boolean = false

    /**
     * Unlike the singleton sources, each instance has its own offset, so paging depends on reusing
     * the same instance.
     */
    private var startIndex = 0

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // The offset goes 0, 12, 24 as next pages are requested, and returns to 0 on a new search.
        startIndex = if (nextPage) startIndex + PAGE_SIZE else 0
        val response = RetrofitHelper.createClient(IntegrationValues.SEARCHANISE.url)
            .create(SearchaniseService::class.java)
            .searchProducts(integration?.key.orEmpty(), filterQuery.query, startIndex, PAGE_SIZE)
        // Items without a product id are dropped before the Storefront lookup.
        val ids = response.items.mapNotNull { item -> item.productId?.let { RawIdHelper.toProductId(it) } }
        val products = if (ids.isEmpty()) listOf() else ShopifyProductsDataSource.findProductsById(ids, true)
        // More results exist while the next offset is below totalItems. For example, an offset of
        // 12 with 30 items gives 24 < 30, which is true. An offset of 24 gives 36 < 30, which is
        // false.
        return ProductsAndRelatedCategories(products) to (startIndex + PAGE_SIZE < (response.totalItems ?: 0))
    }

    companion object {
        private const val PAGE_SIZE = 12
    }
}
