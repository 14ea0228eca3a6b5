/*
 * Gson fills this settings holder. Only url is declared here; the name, enabled flag and key come
 * from Integration.
 */
package co.belvirex.app.models.settings.integrations.giftcard

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Aptos gift card integration: the [url] of the service that exchanges a card
 * number and PIN, which takes the integration's key as its authorization.
 */
class AptosGiftCardIntegration : Integration() {

    /**
     * Null when the settings leave out the url entry, so callers must handle a missing URL.
     */
    @SerializedName("url")
    @Expose
    val url: String? = null
}
