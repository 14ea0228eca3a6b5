package co.belvirex.app.models.checkout

/**
 * A gift card applied to a checkout, known by the last characters of its code.
 */
data class GiftCard(
    val lastCharacters: String?,
    val amountUsed: Money?,
    val balance: Money?,
)
