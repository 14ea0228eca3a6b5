package co.belvirex.app.models.settings.integrations.search

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Fast Simon search integration. Its [key] is the private key of the store's
 * Fast Simon account.
 */
class FastSimonIntegration(

    @SerializedName("baseUrl")
    @Expose
    val baseUrl: String? = null,

    @SerializedName("storeId")
    @Expose
    val storeId: String? = null
) : Integration()
