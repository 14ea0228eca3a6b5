package co.belvirex.app.referral.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for the referral link of the signed-in shopper (or of [email]) in the app [appId].
 */
class ReferralRequest(
    @SerializedName("integrationType")
    @Expose
    val integrationType: String,

    @SerializedName("appId")
    @Expose
    val appId: String,

    @SerializedName("email")
    @Expose
    val email: String?
)
