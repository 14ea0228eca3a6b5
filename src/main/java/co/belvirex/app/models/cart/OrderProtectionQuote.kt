package co.belvirex.app.models.cart

/**
 * The order protection's price for the current cart: [premiumAmount] in the cart's currency,
 * [quoteId] sent with the checkout.
 */
data class OrderProtectionQuote(
    val quoteId: String,
    val premiumAmount: Float
)
