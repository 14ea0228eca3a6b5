package co.belvirex.app.utils.pokos

/**
 * The card the shopper entered for a native checkout. The name is filled in from the billing or
 * shipping address before payment.
 */
data class CreditCard(
    val number: String,
    val expiryMonth: String,
    val expiryYear: String,
    val verificationCode: String,
    val firstName: String = "",
    val lastName: String = "",
)
