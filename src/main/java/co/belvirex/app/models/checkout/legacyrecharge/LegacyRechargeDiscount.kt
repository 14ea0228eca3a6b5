package co.belvirex.app.models.checkout.legacyrecharge

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The discount code that a ReCharge checkout applies, with the amount it takes off ([value]).
 */
data class LegacyRechargeDiscount(
    @SerializedName("code") val code: String? = null,
    @SerializedName("amount") val value: BigDecimal? = null,
)
