package co.belvirex.app.models.recharge

/**
 * A customer's charges and subscriptions, as fetched together.
 */
data class ChargesAndSubscriptions(
    val charges: List<Charge>,
    val subscriptions: List<Subscription>,
)
