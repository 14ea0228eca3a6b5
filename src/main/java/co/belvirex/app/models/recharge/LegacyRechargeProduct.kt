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
    /** The product's other subscription settings at ReCharge, sent with each of its checkout lines. */
    val subscriptionDefaults: List<Pair<String, String>> = emptyList(),
) : SubscriptionProduct {

    /** The delivery interval chosen for the cart item ([orderInterval]), in [orderIntervalUnit]s. */
    val selectedIntervalFrequency: Int?
        get() = orderInterval?.toIntOrNull()

    companion object {
        /** Reads a product of the Parse function's answer. */
        fun deserialize(map: HashMap<*, *>): LegacyRechargeProduct = LegacyRechargeProduct(
            shopifyProductId = map["shopify_product_id"].toString(),
            imageUrl = (map["images"] as? Map<*, *>)?.get("original") as? String,
            intervalFrequencyOptions = (map["subscription_defaults"] as? Map<*, *>)
                ?.get("order_interval_frequency_options")
                .let { it as? List<*> }
                ?.map { it.toString() }
                .orEmpty(),
            orderIntervalUnit = (map["subscription_defaults"] as? Map<*, *>)?.get("order_interval_unit") as? String,
            subscriptionDefaults = (map["subscription_defaults"] as? Map<*, *>)
                ?.filterKeys { it !in READ_DEFAULTS }
                ?.mapNotNull { (key, value) -> value?.let { key.toString() to it.toString() } }
                .orEmpty(),
        )

        /** The defaults read into the product's own fields; a line names its own interval. */
        private val READ_DEFAULTS = setOf("order_interval_frequency_options", "order_interval_unit")
    }

    /**
     * The purchase options that the product page offers for [cartItem]: one per delivery interval.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<SubscriptionOption> = intervalFrequencyOptions.map {
        SubscriptionOption(
            title = intervalTitle(it),
            orderInterval = it
        )
    }

    /** How the delivery interval [interval] (a number of [orderIntervalUnit]s) reads: "Every 2 week". */
    fun intervalTitle(interval: String): String =
        ResourceRepository.getString(R.string.subscriptions_recharge_frequency, interval.toIntOrNull() ?: 0, orderIntervalUnit.orEmpty())
}
