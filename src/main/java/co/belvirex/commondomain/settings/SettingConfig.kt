/*
 * Gson fills the switches from the settings JSON, nested under shopify and its sub-objects, so an
 * absent key leaves null.
 */
package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Feature switches of the settings.
 */
data class SettingConfig(
    @Expose @SerializedName("hasCustomAddToCart") val hasCustomAddToCart: Boolean? = null,
    @Expose @SerializedName("shopify") val shopify: ShopifySettingConfig? = null,
) {
    /**
     * Switches for the Shopify store: product page settings and price ranges.
     */
    data class ShopifySettingConfig(
        @Expose @SerializedName("dynamicProductSettings") val dynamicProductSettings: DynamicProductSettings? = null,
        @Expose @SerializedName("priceRanges") val priceRanges: EnabledSetting? = null,
    )

    /**
     * Product page switches; for now, only the gallery filter.
     */
    data class DynamicProductSettings(
        @Expose @SerializedName("pdpGalleryFilter") val pdpGalleryFilter: EnabledSetting? = null,
    )

    /**
     * One switch, where a null enabled is kept apart from false.
     */
    data class EnabledSetting(
        @Expose @SerializedName("enabled") val enabled: Boolean? = null,
    )
}
