package co.belvirex.commondomain.global

import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.themeoptions.ThemeOptions

/**
 * Getters return null or defaults when app, settings or theme options are unset, rather than
 * failing.
 */
interface BelvirexConfigurationInterface {
    var app: App?
    var shop: BelvirexShop?


    // This is a cached map of blocks, keyed by multiblock name.
    var processedMultiBlocks: HashMap<String, List<SettingsBlock>>

    /**
     * Returns the settings from the app and its children objects, if they exist.
     */
    val settings: Settings?
    val themeOptions: ThemeOptions?
    fun getFontName(): String?
    fun getMultiBlocks(): List<MultiBlock>
    fun getMerchantThemePrimary(): String?
    val merchantThemeAccent: String?
    val merchantThemeIcon: String?
    fun getMenuIcon(): String?
    fun getCartIcon(): String?
    fun isPromoBannerEnabled(): Boolean
    /**
     * Defaults to false when theme options or the flag are missing.
     */
    fun isVendorEnabled(): Boolean
    /**
     * Defaults to true when the option is missing, unlike the other flags, which default to false.
     */
    fun isAccountCreationEnabled(): Boolean

    /**
     * Retrieve blocks of provided multiBlock, or return first multiBlock available.
     */
    fun getMultiBlockBlocks(multiBlockName: String? = null): List<SettingsBlock>?
}
