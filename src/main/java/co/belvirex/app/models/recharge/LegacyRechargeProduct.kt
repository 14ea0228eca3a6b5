package co.belvirex.app.models.recharge

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

/**
 * A product that ReCharge sells as a subscription: the delivery intervals it offers
 * ([intervalFrequencyOptions], in [orderIntervalUnit]s), and the one chosen for a cart item.
 */
data class LegacyRechargeProduct(
    val shopifyProductId: String,
    val imageUrl: String? = null,
    val intervalFrequencyOptions: List<String> = emptyList(),
    val orderIntervalUnit: String? = null,
    val purchaseType: String? = null,
    val orderInterval: String? = null,
) : SubscriptionProduct {

    /**
     * The purchase options that the product page offers for [cartItem]: one per delivery interval.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<SubscriptionOption> = intervalFrequencyOptions.map {
        SubscriptionOption(
            title = ResourceRepository.getString(R.string.subscriptions_recharge_frequency, it.toIntOrNull() ?: 0, orderIntervalUnit.orEmpty()),
            orderInterval = it
        )
    }
}
