package co.belvirex.app.models.recharge.requests

import co.belvirex.app.utils.enums.recharge.OrderIntervalUnit
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The fields of a subscription to change; the unset ones are left out.
 */
data class SubscriptionRequest(
    @Expose @SerializedName("order_interval_frequency") val orderIntervalFrequency: Int? = null,
    @Expose @SerializedName("order_interval_unit") val orderIntervalUnit: OrderIntervalUnit? = null,
    @Expose @SerializedName("charge_interval_frequency") val chargeIntervalFrequency: Int? = null,
    @Expose @SerializedName("quantity") val quantity: Int? = null,
    @Expose @SerializedName("address_id") val addressId: Int? = null,
    @Expose @SerializedName("cancellation_reason") val cancellationReason: String? = null,
)
