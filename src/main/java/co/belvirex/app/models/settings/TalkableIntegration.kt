package co.belvirex.app.models.settings

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Talkable referral integration: the offer shown on onboarding and how it is
 * shared.
 */
class TalkableIntegration(

    @SerializedName("autoPresent")
    @Expose
    val autoPresent: Boolean? = null,

    @SerializedName("customImage")
    @Expose
    val customImage: String? = null,

    @SerializedName("onboardingText")
    @Expose
    val onboardingText: String? = null,

    @SerializedName("shareMessage")
    @Expose
    val shareMessage: String? = null,

    @SerializedName("shareIntent")
    @Expose
    val shareIntent: String? = null
) : Integration()
