package co.belvirex.app.models.settings.integrations.search

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Spot search integration: the search [endpoint] and the shop [domain] it
 * searches.
 */
class SpotIntegration(

    @SerializedName("endpoint")
    @Expose
    val endpoint: String? = null,

    @SerializedName("domain")
    @Expose
    val domain: String? = null
) : Integration()
