package co.belvirex.app.utils.pokos

/**
 * One purchase option of a subscription product, shown by its [title]: one-time or a delivery
 * interval, with the selling plan and discount it applies.
 */
data class SubscriptionOption(
    val title: String,
    val purchaseType: String? = null,
    val orderInterval: String? = null,
    val shopifyFrequency: String? = null,
    val sellingPlanId: String? = null,
    val discountAmount: Double? = null,
    val discountType: String? = null
)
