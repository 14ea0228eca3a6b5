/*
 * Chooses the checkout data source from a cart's contents.
 */
package co.belvirex.app.utils.dataSources.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.legacyrecharge.LegacyRechargeCheckoutDataSource

/**
 * Picks the service that keeps the checkout of a cart.
 */
object CheckoutDataSourceFactory {

    /** A cart with ReCharge subscription lines checks out at ReCharge; every other cart on the Storefront. */
    fun dataSourceForCart(products: List<CartItem>): CheckoutDataSourceInterface =
        if (products.any { it.subscriptionProduct is LegacyRechargeProduct }) {
            // One ReCharge line is enough, so a mixed cart goes here too; for example, one
            // subscription line and three one-time lines.
            LegacyRechargeCheckoutDataSource
        } else {
            // Also chosen for an empty cart, since any finds no match there.
            ShopifyCheckoutDataSource
        }
}
