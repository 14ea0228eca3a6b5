package co.belvirex.app.loyalty.models.responses

import co.belvirex.commondomain.models.WayToEarnExtra
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Parse function's answer to the ways-to-earn call.
 */
class WaysToEarnExtraResponse(
    @SerializedName("result")
    @Expose
    val result: List<WayToEarnExtra>? = null
)
