package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Smile (enterprise) loyalty integration: the programme's description, its
 * information page, the banner of the customer's balance and the referral share settings.
 */
class LoyaltySmileIntegration(

    @SerializedName("description")
    @Expose
    val description: String? = null,

    @SerializedName("rewardsInfoUrl")
    @Expose
    val rewardsInfoUrl: String? = null,

    @SerializedName("customerBannerUrl")
    @Expose
    val customerBannerUrl: String? = null,

    @SerializedName("referralsEnabled")
    @Expose
    val referralsEnabled: Boolean? = null,

    @SerializedName("shareMessage")
    @Expose
    val shareMessage: String? = null
) : Integration()
