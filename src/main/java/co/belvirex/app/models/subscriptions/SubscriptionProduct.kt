package co.belvirex.app.models.subscriptions

import java.math.BigDecimal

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

    /**
     * What one unit of a subscription line costs when the variant costs [price]; the price itself
     * when subscribing gives no discount.
     */
    fun subscriptionPrice(price: BigDecimal): BigDecimal = price
}
