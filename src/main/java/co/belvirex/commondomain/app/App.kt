package co.belvirex.commondomain.app

import co.belvirex.commondomain.settings.Settings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's configuration as the settings endpoint serves it: the Shopify store it sells from, its
 * artwork and its [Settings].
 */
data class App(
    @Expose @SerializedName("shopifyStore") val shopifyStore: String = "",
    @Expose @SerializedName("shopifyApiKey") val shopifyApiKey: String? = null,
    @Expose @SerializedName("mainLogo") val mainLogo: String? = null,
    @Expose @SerializedName("appIcon") val appIcon: String? = null,
    @Expose @SerializedName("settings") val settings: Settings? = null,
)
