package co.belvirex.commondomain.settings

import co.belvirex.commondomain.themeoptions.ThemeOptions
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The settings block of the app's configuration.
 */
data class Settings(
    @Expose @SerializedName("themeOptions") val themeOptions: ThemeOptions? = null,
    @Expose @SerializedName("multiBlocks") val multiBlocks: List<MultiBlock>? = null,
    @Expose @SerializedName("navigationItems") val navigationItems: List<NavigationItem>? = null,
    /**
     * The entries of the main (left) menu, in order.
     */
    @Expose @SerializedName("menus") val menus: List<SettingsMenu>? = null,
    @Expose @SerializedName("pdpBlocks") val pdpBlocks: List<PDPBlocks>? = null,
    @Expose @SerializedName("settingConfig") val settingConfig: SettingConfig? = null,
    /**
     * Each integration as raw JSON; its "name" decides which integration class it parses into.
     */
    @Expose @SerializedName("integrations") val integrationsJsons: List<JsonObject>? = null,
)
