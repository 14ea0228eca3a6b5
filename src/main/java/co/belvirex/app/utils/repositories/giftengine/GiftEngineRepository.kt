/*
 * Reads the gift engine fields from the theme options on every access, so values always follow the
 * current configuration. The configuration source can be replaced through the constructor. A gift
 * whose threshold does not parse as a decimal, such as "ten", is dropped from the list along with
 * gifts lacking a product.
 */
package co.belvirex.app.utils.repositories.giftengine

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.themeoptions.GiftEngineGift

/**
 * The gift engine's settings (the theme options' gift engine fields).
 */
class GiftEngineRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) {
    /**
     * This is false when the theme options or the gift engine fields are missing, and not only
     * when the flag itself is off.
     */
    val isEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.giftEngineFields?.isEnabled == true

    /** The banner that the cart shows for gift with purchase. */
    val cartBannerImageUrl: String?
        get() = belvirexConfiguration.themeOptions?.giftEngineFields?.cartBannerImageUrl

    /** The gifts on offer, those naming a product and a threshold. */
    val gifts: List<GiftEngineGift>
        get() = belvirexConfiguration.themeOptions?.giftEngineFields?.gifts.orEmpty()
            .filter { it.productId != null && it.thresholdAmount?.toBigDecimalOrNull() != null }
}
