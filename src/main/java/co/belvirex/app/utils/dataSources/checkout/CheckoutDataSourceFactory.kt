package co.belvirex.app.utils.dataSources.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource

/**
 * Picks the service that keeps the checkout of a cart.
 */
object CheckoutDataSourceFactory {

    /** The Storefront checkout serves every cart the app's data sources can build now. */
    @Suppress("UNUSED_PARAMETER")
    fun dataSourceForCart(products: List<CartItem>): CheckoutDataSourceInterface = ShopifyCheckoutDataSource
}
