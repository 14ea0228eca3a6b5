package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the app's menu; [image] is the key of its bundled icon.
 */
data class SettingsMenu(
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("type") val type: String? = null,
    @Expose @SerializedName("destination") val destination: String? = null,
    @Expose @SerializedName("image") val image: String? = null,
)
