/*
 * Reads a ReCharge product from an untyped map and answers the subscription questions of the
 * product page and the cart: which purchase options to list, what a subscribed unit costs, and how
 * an interval reads. deserialize lifts the interval options and unit out of subscription_defaults
 * into their own fields and keeps every other default as string pairs. isSubscriptionOnly then
 * searches those pairs. deserialize never sets orderInterval or purchaseType, so they stay null
 * until a copy sets them.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A product that ReCharge sells as a subscription: the delivery intervals it offers
 * ([intervalFrequencyOptions], in [orderIntervalUnit]s), the discount that subscribing gives
 * ([discountValue], a percentage when [discountType] is "percentage", else an amount), and the
 * interval chosen for a cart item.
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
    val discountType: String? = null,
    val discountValue: Double? = null,
) : SubscriptionProduct {

    /** The saving that the product page shows: ReCharge's discount when it is a percentage. */
    override val discountAmount: Double?
        get() = discountValue.takeIf { discountType == PERCENTAGE }

    /** Whether ReCharge sells the product only as a subscription, with no one-time purchase. */
    private val isSubscriptionOnly: Boolean
        get() = subscriptionDefaults.contains(PURCHASE_OPTIONS to SUBSCRIPTION_ONLY)

    /** The delivery interval chosen for the cart item ([orderInterval]), in [orderIntervalUnit]s. */
    val selectedIntervalFrequency: Int?
        get() = orderInterval?.toIntOrNull()

    /**
     * Every field is read with a safe cast, so a value of the wrong type becomes null or an empty
     * list instead of throwing; the product id and each interval option go through toString, so
     * numbers become their text.
     */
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
            discountType = map["discount_type"] as? String,
            discountValue = (map["discount_amount"] as? Number)?.toDouble(),
        )

        // discountValue counts as a percentage only when discount_type equals this.
        private const val PERCENTAGE = "percentage"
        // This key and the value below form the default pair that marks a product as sold only by
        // subscription.
        private const val PURCHASE_OPTIONS = "storefront_purchase_options"
        private const val SUBSCRIPTION_ONLY = "subscription_only"

        /** The defaults read into the product's own fields; a line names its own interval. */
        private val READ_DEFAULTS = setOf("order_interval_frequency_options", "order_interval_unit")
    }

    /**
     * The purchase options that the product page offers for [cartItem]: a one-time purchase unless
     * ReCharge sells the product only as a subscription, then one per delivery interval.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<SubscriptionOption> =
        listOfNotNull(SubscriptionOption.oneTimePurchase().takeUnless { isSubscriptionOnly }) +
            intervalFrequencyOptions.map {
                // Each interval string becomes the option's orderInterval as it stands, and
                // intervalTitle renders its title; with intervals 2 and 4 and no subscription-only
                // pair, the list is a one-time option followed by two interval options.
                SubscriptionOption(
                    title = intervalTitle(it),
                    orderInterval = it
                )
            }

    /** ReCharge's discount off [price]: its percentage, or its amount. */
    override fun subscriptionPrice(price: BigDecimal): BigDecimal {
        // Without a discount value the price comes back unchanged.
        val discount = discountValue?.toBigDecimal() ?: return price
        // The discount is taken off the price once.
        return price.subtract(
            if (discountType == PERCENTAGE) {
                // For a percentage, price 20.00 with discount 15 gives 20.00 × 15 = 300.00,
                // divided by 100 at two decimals rounded half up to 3.00, so the result is 17.00.
                price.multiply(discount).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            } else {
                // Any other type, including a null one, takes the value off as a flat amount:
                // 20.00 with 5 gives 15.00.
                discount
            }
        )
    }

    /** How the delivery interval [interval] (a number of [orderIntervalUnit]s) reads: "Every 2 week". */
    fun intervalTitle(interval: String): String =
        ResourceRepository.getString(R.string.subscriptions_recharge_frequency, interval.toIntOrNull() ?: 0, orderIntervalUnit.orEmpty())
}
