package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.checkout.legacyrecharge.LegacyRechargeAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.Subscription
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The customer's ReCharge token. */
data class RechargeCustomerResponse(@Expose @SerializedName("authToken") val authToken: String? = null)

/** A Parse function's answer: its [result]. */
data class RechargeResponse<T>(@Expose @SerializedName("result") val result: T? = null)

/** One entry of a result: the charges, the subscriptions, an address, ... that it names. */
data class RechargeResult(
    @Expose @SerializedName("charges") val charges: List<Charge>? = null,
    @Expose @SerializedName("subscriptions") val subscriptions: List<Subscription>? = null,
    @Expose @SerializedName("addresses") val addresses: List<LegacyRechargeAddress>? = null,
    @Expose @SerializedName("subscription") val subscription: Subscription? = null,
    @Expose @SerializedName("charge") val charge: Charge? = null,
    @Expose @SerializedName("address") val address: LegacyRechargeAddress? = null,
)
