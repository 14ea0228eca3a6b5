/*
 * Prices the lines of a selling-plan product and lists its purchase options. subscriptionPrice
 * applies the chosen plan's adjustment to the variant price. getSubscriptionOptions puts a
 * one-time option ahead of the plans, unless requiresSellingPlan is set.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.pokos.SubscriptionOption
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A product sold by Shopify selling plans: its raw id, the delivery intervals (selling plans) it
 * offers, whether it is sold only with one ([requiresSellingPlan]), and the one chosen for a cart item.
 */
data class ShopifySubscriptionProduct(
    val productRawId: String,
    val subscriptionIntervals: List<SubscriptionOption> = emptyList(),
    val purchaseType: String? = null,
    val discountType: String? = null,
    override val discountAmount: Double? = null,
    val sellingPlanId: String? = null,
    val shopifyFrequency: String? = null,
    val requiresSellingPlan: Boolean = false,
) : SubscriptionProduct {

    /**
     * The delivery intervals that [cartItem] can be bought with.
     */
    fun getSubscriptionIntervalsList(cartItem: CartItem): List<SubscriptionOption> = subscriptionIntervals

    /**
     * The purchase options that the product page offers for [cartItem]: a one-time purchase unless
     * the product requires a selling plan, then its delivery intervals.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<SubscriptionOption> =
        listOfNotNull(SubscriptionOption.oneTimePurchase().takeUnless { requiresSellingPlan }) +
            getSubscriptionIntervalsList(cartItem)

    /** The chosen plan's price adjustment: a percentage off, an amount off, or a fixed price. */
    override fun subscriptionPrice(price: BigDecimal): BigDecimal {
        // With no discount amount the price is returned unchanged, whatever discountType says.
        val amount = discountAmount?.toBigDecimal() ?: return price
        return when (discountType) {
            // Only the discount is rounded, to 2 places. Example: a price of 20.00 at 15 gives
            // 300.00 / 100 = 3.00, so the result is 17.00.
            PERCENTAGE -> price.subtract(price.multiply(amount).divide(BigDecimal(100), 2, RoundingMode.HALF_UP))
            // Subtracts the amount as given; for example 20.00 with 5.0 gives 15.00.
            FIXED_AMOUNT -> price.subtract(amount)
            // The plan's amount replaces the variant price outright; 12.5 is returned whether the
            // price was 20 or 30.
            PRICE -> amount
            else -> price
        }
    }

    /**
     * discountType must equal one of these strings exactly. Any other type, null included, leaves
     * the price unchanged.
     */
    companion object {
        /** The discount types of a selling plan's price adjustment: a percentage off, an amount off, a fixed price. */
        const val PERCENTAGE = "PERCENTAGE"
        const val FIXED_AMOUNT = "FIXED_AMOUNT"
        const val PRICE = "PRICE"
    }
}
