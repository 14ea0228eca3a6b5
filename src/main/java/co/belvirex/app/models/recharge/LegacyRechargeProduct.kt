package co.belvirex.app.models.recharge

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.recharge.OrderIntervalUnit

/**
 * A product that ReCharge sells as a subscription: the delivery intervals it offers
 * ([intervalFrequencyOptions], in [orderIntervalUnit]s).
 */
data class LegacyRechargeProduct(
    val shopifyProductId: String,
    val imageUrl: String? = null,
    val intervalFrequencyOptions: List<String> = emptyList(),
    val orderIntervalUnit: OrderIntervalUnit? = null,
) : SubscriptionProduct {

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
            orderIntervalUnit = OrderIntervalUnit.from(
                (map["subscription_defaults"] as? Map<*, *>)?.get("order_interval_unit") as? String
            ),
        )
    }
}
