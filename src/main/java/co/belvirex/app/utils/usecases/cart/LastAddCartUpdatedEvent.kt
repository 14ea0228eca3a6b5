package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.CartAnalyticsParams
import com.shopify.buy3.Storefront

/**
 * A cart-updated event held back until the checkout exists, so that it can carry the checkout's id.
 */
data class LastAddCartUpdatedEvent(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant,
    val analyticsParams: CartAnalyticsParams,
    val itemCount: Int
)
