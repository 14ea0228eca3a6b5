/*
 * Gson maps the reply's result object to SmileCustomerResult, whose points_balance and
 * vip_tier_name fields become a LoyaltySmile.
 */
package co.belvirex.app.loyalty.models.responses

import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Parse function's answer to the Smile customer call.
 */
class SmileCustomerResponse(
    @SerializedName("result")
    @Expose
    val result: SmileCustomerResult? = null
)

/**
 * The Smile customer: points balance and VIP tier.
 */
class SmileCustomerResult(
    @SerializedName("points_balance")
    @Expose
    val pointsBalance: Int? = null,

    @SerializedName("vip_tier_name")
    @Expose
    val vipTierName: String? = null
) : BaseCustomerResponseResult() {

    /**
     * Both values pass through unchanged, so a field absent from the reply stays null in the
     * model.
     */
    override fun toLoyalty() = LoyaltySmile(pointsBalance, vipTierName)
}
