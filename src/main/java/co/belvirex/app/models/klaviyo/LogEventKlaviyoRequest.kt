package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.SerializedName

/**
 * One event for Klaviyo's track endpoint, sent whole as the base64 of its JSON.
 */
data class LogEventKlaviyoRequest(
    @SerializedName("token") val apiKey: String,
    @SerializedName("event") val event: String,
    @SerializedName("customer_properties") val customerProperties: CustomerProperties?,
    @SerializedName("properties") val properties: Map<String, String>
)
