package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A web page shown as a dashboard tab of its own: its tab [name] and [icon] and its [url].
 */
data class MultipageUrlTakeover(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("url") val url: String? = null,
    @Expose @SerializedName("icon") val icon: String? = null,
)
