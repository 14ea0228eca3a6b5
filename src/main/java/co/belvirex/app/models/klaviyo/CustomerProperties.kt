package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.SerializedName

/**
 * The customer that a Klaviyo event is tracked for.
 */
data class CustomerProperties(
    @SerializedName("\$email") val email: String
)
