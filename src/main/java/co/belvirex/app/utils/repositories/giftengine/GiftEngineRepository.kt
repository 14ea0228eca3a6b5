package co.belvirex.app.utils.repositories.giftengine

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * The gift engine's settings (the theme options' gift engine fields).
 */
class GiftEngineRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) {
    val isEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.giftEngineFields?.isEnabled == true

    /** The banner that the cart shows for gift with purchase. */
    val cartBannerImageUrl: String?
        get() = belvirexConfiguration.themeOptions?.giftEngineFields?.cartBannerImageUrl
}
