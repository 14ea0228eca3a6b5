package co.belvirex.app.models.recharge.requests

import co.belvirex.app.models.checkout.legacyrecharge.LegacyRechargeAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An address to create (no [id]) or to update.
 */
data class UpdateAddressRequest(
    @Expose @SerializedName("id") val id: Int? = null,
    @Expose @SerializedName("address") val address: LegacyRechargeAddress,
)
