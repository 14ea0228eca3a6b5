/*
 * Records products as they are viewed and later reads them back asynchronously, each paired with a
 * variant id.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

interface RecentlyViewedRepositoryInterface {

    fun saveItem(product: Storefront.Product)

    suspend fun getItems(): List<ProductWithVariantId>
}
