/*
 * A single callback that takes a Shopify Storefront product and an optional variant id string.
 */
package co.belvirex.app.cart.utils.viewHolders

import com.shopify.buy3.Storefront

/** Listens to taps on a cart line's product and variant. */
interface ProductVariantViewHolderListener {
    fun onProductVariantClicked(product: Storefront.Product, variantId: String?)
}
