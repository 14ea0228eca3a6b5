/*
 * Sends a card's number, holder names, expiry and verification code as JSON to the card vault and
 * returns the id the vault gives for that card. The one call runs on the IO dispatcher through a
 * client that is built lazily and shared by every call. The response is read once: a non-success
 * status, an absent body or a missing id each become an IOException for the caller.
 */
package co.belvirex.app.utils.dataSources.shopify.creditcard

import co.belvirex.app.utils.extensions.setHttpInterceptor
import co.belvirex.app.utils.pokos.CreditCard
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Shopify's card vault: the card's details go there, never to the Storefront API, and the vault
 * answers with the id that a card payment names.
 */
object CreditCardDataSource {

    private const val VAULT_URL = "https://elb.deposit.shopifycs.com/sessions"

    /**
     * Built on first use and then reused by every vault call, with setHttpInterceptor applied to
     * the builder.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().setHttpInterceptor().build() }

    /**
     * @throws IOException when the vault cannot be reached or gives no id.
     */
    suspend fun vaultCreditCard(creditCard: CreditCard): String = withContext(Dispatchers.IO) {
        val card = JsonObject().apply {
            addProperty("number", creditCard.number)
            addProperty("first_name", creditCard.firstName)
            addProperty("last_name", creditCard.lastName)
            addProperty("month", creditCard.expiryMonth)
            addProperty("year", creditCard.expiryYear)
            addProperty("verification_value", creditCard.verificationCode)
        }
        // The card fields are nested under a "credit_card" key, so the body has the shape
        // {"credit_card":{"number":…,"first_name":…,"month":…}}.
        val body = JsonObject().apply { add("credit_card", card) }.toString()
            .toRequestBody("application/json".toMediaType())
        // execute blocks the thread, which is why the method runs inside
        // withContext(Dispatchers.IO); use closes the response even when the block throws.
        client.newCall(Request.Builder().url(VAULT_URL).post(body).build()).execute().use { response ->
            val answer = response.body?.string()
            // A refused request reports its HTTP status, e.g. a 422 gives "Card vault answered
            // 422".
            if (!response.isSuccessful || answer == null) throw IOException("Card vault answered ${response.code}")
            // Only a top-level "id" is read; a null parse result or an absent id falls through to
            // the IOException below.
            Gson().fromJson(answer, JsonObject::class.java)?.get("id")?.asString
                ?: throw IOException("Card vault gave no id")
        }
    }
}
