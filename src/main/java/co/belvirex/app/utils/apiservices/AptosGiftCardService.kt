package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.giftcard.responses.AptosGiftCardResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Aptos gift card service: a card known by its number and PIN.
 */
interface AptosGiftCardService {

    /**
     * Looks up the card in [body] ("gCardNumber", "gCardPin") and answers with its balance and the
     * gift card code that the checkout takes.
     */
    @POST("giftcard/balance")
    suspend fun fetchGiftCard(@Body body: Map<String, String>): AptosGiftCardResponse
}
