/*
 * Gson model whose fields carry @SerializedName and @Expose, with defaults for absent values.
 */
package co.belvirex.commondomain.integrations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the settings' integrations list: the integration's name (an [IntegrationValues]
 * value), whether it is switched on, and its key. Integrations with more settings extend it.
 */
open class Integration {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("enabled")
    @Expose
    var enabled: Boolean = false

    /**
     * A val, but Gson fills it by reflection.
     */
    @SerializedName("key")
    @Expose
    val key: String? = null
}
