package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * A cart item as the cart is saved between launches. [legacyRechargeProduct] is the field that
 * older saves used for the subscription; reads carry it over into [subscriptionProduct].
 */
data class PersistableCartItem(
    val legacyRechargeProduct: SubscriptionProduct? = null,
    var subscriptionProduct: SubscriptionProduct? = null
)
