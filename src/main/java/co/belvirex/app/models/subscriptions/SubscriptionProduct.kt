package co.belvirex.app.models.subscriptions

/**
 * A product that can be bought as a subscription. Its implementations are stored through
 * [SubscriptionProductSerializer], which keeps the implementing class next to the data.
 */
interface SubscriptionProduct {

    /**
     * The discount that subscribing gives, when the product names one.
     */
    val discountAmount: Double?
        get() = null
}
