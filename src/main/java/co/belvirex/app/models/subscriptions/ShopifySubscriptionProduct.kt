package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.pokos.SubscriptionOption

/**
 * A product sold by Shopify selling plans: its raw id, the delivery intervals (selling plans) it
 * offers, and the one chosen for a cart item.
 */
data class ShopifySubscriptionProduct(
    val productRawId: String,
    val subscriptionIntervals: List<SubscriptionOption> = emptyList(),
    val purchaseType: String? = null,
    val discountType: String? = null,
    override val discountAmount: Double? = null,
    val sellingPlanId: String? = null,
    val shopifyFrequency: String? = null,
) : SubscriptionProduct {

    /**
     * The delivery intervals that [cartItem] can be bought with.
     */
    fun getSubscriptionIntervalsList(cartItem: CartItem): List<SubscriptionOption> = subscriptionIntervals

    /**
     * The purchase options that the product page offers for [cartItem]: its delivery intervals.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<SubscriptionOption> = getSubscriptionIntervalsList(cartItem)
}
