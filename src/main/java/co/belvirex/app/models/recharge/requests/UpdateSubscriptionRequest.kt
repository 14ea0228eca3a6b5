package co.belvirex.app.models.recharge.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A change of the subscription [id].
 */
data class UpdateSubscriptionRequest(
    @Expose @SerializedName("id") val id: Int,
    @Expose @SerializedName("subscription") val subscription: SubscriptionRequest? = null,
)
