/*
 * Gson fills this settings holder. Only url is declared here; the name, enabled flag and key come
 * from Integration.
 */
package co.belvirex.app.models.settings.integrations.orderTracking

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the order tracking integration: the [url] of its delivery-estimate service, which
 * takes the integration's key as its authorization.
 */
class OrderTrackingIntegration : Integration() {

    /**
     * Null when the settings leave out the url entry.
     */
    @SerializedName("url")
    @Expose
    val url: String? = null
}
