package co.belvirex.app.utils.repositories.giftcard

/**
 * Gift cards before they reach the checkout. A card entered with a PIN may have to be exchanged
 * for the code the checkout takes; a plain gift card code is applied as it is.
 */
object GiftCardRepository {

    /**
     * The code to apply for [giftCardNumber] and [giftCardPin], or null when the number itself is
     * the code. No exchange service is set up for this app, so the number is always used.
     */
    suspend fun processGiftCard(giftCardNumber: String, giftCardPin: String): String? = null
}
