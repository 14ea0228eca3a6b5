package co.belvirex.app.utils.listeners

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * Taps on a product row: the row itself, and its quick add button where the row has one.
 */
interface ItemsClickListener {

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams)

    fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {}
}
