/*
 * Holds the app and shop objects for the whole process and derives theme and layout values from
 * them on each read. settings and themeOptions are recomputed from app on every access, so each
 * accessor returns null or its default until app is set, and it reflects a new app as soon as app
 * is reassigned. Multi blocks join the settings' own list with blocks built from multipage URL
 * takeovers. These methods store processedMultiBlocks but never read it.
 */
package co.belvirex.commondomain.global

import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.utilities.extensions.kotlin.orTrue
import javax.inject.Singleton

@Singleton
object BelvirexConfiguration : BelvirexConfigurationInterface {
    override var app: App? = null
    override var shop: BelvirexShop? = null
    override var processedMultiBlocks: HashMap<String, List<SettingsBlock>> = hashMapOf()


    override val settings: Settings? get() {
        return app?.settings
    }

    override val themeOptions: ThemeOptions? get() {
        return settings?.themeOptions
    }

    override fun getFontName(): String? {
        // A non-null fontV2 takes precedence, and font is used only when fontV2 is null.
        return themeOptions?.fontV2 ?: themeOptions?.font
    }

    override fun getMultiBlocks(): List<MultiBlock> {
        /**
         * Combine default and multipage URL takeovers and provide a multi block for each
         */
        return (settings?.multiBlocks ?: listOf()) + multipageUrlTakeoverBlocks()
    }

    override fun getMerchantThemePrimary(): String? {
        return themeOptions?.merchantThemePrimary
    }

    override val merchantThemeAccent: String? get() {
        return themeOptions?.merchantThemeAccent
    }

    override val merchantThemeIcon: String? get() {
        return themeOptions?.merchantThemeIcon
    }

    override fun getMenuIcon(): String? {
        return themeOptions?.menuIcon
    }

    override fun getCartIcon(): String? {
        return themeOptions?.cartIcon
    }

    @Deprecated(message = "This theme option is deprecated. Use PromoEngineRepository or integrations instead.",
        ReplaceWith("PromoEngineRepository.isEnabled", "co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository")
    )
    override fun isPromoBannerEnabled(): Boolean {
        // Comparing with true turns a missing app, settings or flag into false.
        return themeOptions?.isPromoBannerEnabled == true
    }

    override fun isVendorEnabled(): Boolean {
        return themeOptions?.isVendorEnabled == true
    }

    /**
     * Account creation is always enabled, unless explicitly disabled.
     */
    override fun isAccountCreationEnabled(): Boolean {
        return themeOptions?.enableAccountCreation.orTrue()
    }

    /**
     * Retrieve blocks of provided multiBlock, or return first multiBlock available.
     */
    override fun getMultiBlockBlocks(multiBlockName: String?): List<SettingsBlock>? {
        // Names must match exactly, and a null or unknown name falls back to the first multi
        // block. Settings blocks come before takeover blocks, so a name that appears in both lists
        // resolves to the settings block. The method returns null only when both lists are empty.
        return getMultiBlocks().firstOrNull { it.name == multiBlockName }?.blocks
            ?: getMultiBlocks().firstOrNull()?.blocks
    }


    private fun multipageUrlTakeoverBlocks(): List<MultiBlock> {
        // With no takeovers configured, no extra multi blocks are added.
        val multipageUrlTakeovers = themeOptions?.multipageUrlTakeover ?: return listOf()

        // Each takeover becomes one multi block. With a URL, it holds a single WEBVIEW block
        // showing that URL. Without one, it has an empty block list, and a missing name becomes an
        // empty string.
        return multipageUrlTakeovers.map { urlTakeover ->
            val settingsBlock = urlTakeover.url?.let { url ->
                SettingsBlock(DashboardBlockType.WEBVIEW).apply {
                    webviewUrl = url
                }
            }?.let {
                listOf(it)
            }

            MultiBlock(
                name = urlTakeover.name.orEmpty(),
                blocks = settingsBlock ?: listOf(),
                icon = urlTakeover.icon
            )
        }
    }

}
