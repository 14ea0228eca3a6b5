package co.belvirex.app.models.settings.integrations.attentive

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Attentive SMS opt-in integration: the texts and image of the opt-in page, the
 * countries a shopper can sign up from, and the apology shown for a country that is not listed.
 */
class AttentiveIntegration(

    @SerializedName("pageTitle")
    @Expose
    val pageTitle: String? = null,

    @SerializedName("header")
    @Expose
    val header: String? = null,

    @SerializedName("subHeader")
    @Expose
    val subHeader: String? = null,

    @SerializedName("customImage")
    @Expose
    val customImage: String? = null,

    @SerializedName("buttonCopy")
    @Expose
    val buttonCopy: String? = null,

    @SerializedName("supportedCountries")
    @Expose
    val supportedCountries: List<SupportedCountry> = listOf(),

    /**
     * When on, "my country is not listed" opens the apology page; when off it closes the prompt.
     */
    @SerializedName("unsupportedCountriesToggle")
    @Expose
    val unsupportedCountriesToggle: Boolean = false,

    @SerializedName("apologyHeader")
    @Expose
    val apologyHeader: String? = null,

    @SerializedName("apologySubHeader")
    @Expose
    val apologySubHeader: String? = null,

    @SerializedName("couponCode")
    @Expose
    val couponCode: String? = null,

    /**
     * The fewest whole days between two automatic opt-in pop-ups.
     */
    @SerializedName("frequency")
    @Expose
    val frequency: Int? = null
) : Integration()
