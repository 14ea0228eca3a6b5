package co.belvirex.app.models.settings.integrations.promoengine

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the promo engine integration; [promoEngine] names which engine runs the promotions,
 * [url] is its service, which takes the integration's key as its authorization.
 */
class PromoEngineIntegration(

    @SerializedName("promoEngine")
    @Expose
    val promoEngine: String? = null,

    @SerializedName("url")
    @Expose
    val url: String? = null
) : Integration()
