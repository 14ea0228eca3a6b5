package co.belvirex.commondomain.settings

import co.belvirex.commondomain.settings.enums.DashboardBlockType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One dashboard block as the settings describe it.
 */
class SettingsBlock(
    @Expose @SerializedName("type") val type: DashboardBlockType = DashboardBlockType.UNKNOWN
) {
    @Expose
    @SerializedName("webviewUrl")
    var webviewUrl: String? = null
}
