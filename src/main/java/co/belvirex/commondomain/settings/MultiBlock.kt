package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One dashboard tab: its name, the blocks it shows and the key of its tab icon.
 */
data class MultiBlock(
    @Expose @SerializedName("name") val name: String = "",
    @Expose @SerializedName("blocks") val blocks: List<SettingsBlock>? = null,
    @Expose @SerializedName("icon") val icon: String? = null,
)
