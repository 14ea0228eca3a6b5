package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * When the product page selects a variant by itself, and which options it leaves to the shopper.
 */
data class AutoSelectVariantConfig(
    @Expose @SerializedName("type") val type: AutoSelectVariantType = AutoSelectVariantType.PDP_OPEN,
    @Expose @SerializedName("excludedOptions") val excludedOptions: List<String> = emptyList(),
) {
    val isNoChangeType: Boolean
        get() = type == AutoSelectVariantType.NO_CHANGE

    val isGalleryChangeType: Boolean
        get() = type == AutoSelectVariantType.GALLERY_CHANGE
}
