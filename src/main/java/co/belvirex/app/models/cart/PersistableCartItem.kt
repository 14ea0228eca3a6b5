package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * A cart item as the cart is saved between launches. [legacyRechargeProduct] is the field that
 * older saves used for the subscription; reads carry it over into [subscriptionProduct].
 * [variantId] is the variant's Storefront id.
 */
data class PersistableCartItem(
    val legacyRechargeProduct: SubscriptionProduct? = null,
    var subscriptionProduct: SubscriptionProduct? = null,
    val variantId: String? = null,
    val quantity: Int = 1,
    val attributes: Map<String, String> = emptyMap(),
    val orderProtectionQuoteId: String? = null
)
