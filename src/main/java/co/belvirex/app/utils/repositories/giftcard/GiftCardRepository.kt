/*
 * Turns an entered gift card number and PIN into the code the checkout applies. When the gift card
 * integration is enabled, it calls that integration's service; otherwise it returns null.
 */
package co.belvirex.app.utils.repositories.giftcard

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.giftcard.AptosGiftCardIntegration
import co.belvirex.app.utils.apiservices.AptosGiftCardService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException

/**
 * Gift cards before they reach the checkout. With the Aptos integration on, a card entered with a
 * PIN is exchanged for the code the checkout takes; otherwise the gift card code is applied as it is.
 */
object GiftCardRepository {

    /**
     * The code to apply for [giftCardNumber] and [giftCardPin], or null when the number itself is
     * the code (the Aptos integration is off).
     *
     * @throws UserException when Aptos refuses the card.
     */
    suspend fun processGiftCard(giftCardNumber: String, giftCardPin: String): String? {
        // Without the enabled integration no request is made, and the caller applies the entered
        // number itself.
        val aptos = IntegrationHelper.getIntegrationByTypeIfEnabled<AptosGiftCardIntegration>() ?: return null
        // A new client is built on every call from the integration's URL and key, and a missing
        // URL is passed on as an empty string.
        val response = RetrofitHelper.createClient(aptos.url.orEmpty(), aptos.key)
            .create(AptosGiftCardService::class.java)
            .fetchGiftCard(mapOf("gCardNumber" to giftCardNumber, "gCardPin" to giftCardPin))
        // Both checks must pass. A successful answer with a null number throws, and so does a
        // number whose answer is marked unsuccessful.
        return response.giftCardNumber?.takeIf { response.successful } ?: throw UserException()
    }
}
