package co.belvirex.app.models.settings.integrations.attentive

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A country the SMS opt-in accepts (its name): the number and message the sign-up SMS goes to, and the
 * terms shown for it.
 */
data class SupportedCountry(

    @SerializedName("country")
    @Expose
    val country: String? = null,

    @SerializedName("optInPhoneNumber")
    @Expose
    val optInPhoneNumber: String? = null,

    @SerializedName("optInMessage")
    @Expose
    val optInMessage: String? = null,

    @SerializedName("termsCopy")
    @Expose
    val termsCopy: String? = null,

    @SerializedName("termsUrl")
    @Expose
    val termsUrl: String? = null,

    @SerializedName("privacyUrl")
    @Expose
    val privacyUrl: String? = null,

    @SerializedName("contactAddress")
    @Expose
    val contactAddress: String? = null
)
