package co.belvirex.app.models.recharge.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Skipping or unskipping the charge [chargeId] of the subscription [subscriptionId].
 */
data class UpdateChargeRequest(
    @Expose @SerializedName("charge_id") val chargeId: Int,
    @Expose @SerializedName("subscription_id") val subscriptionId: Int,
)
