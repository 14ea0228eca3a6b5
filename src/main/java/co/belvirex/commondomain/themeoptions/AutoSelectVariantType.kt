package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.SerializedName

enum class AutoSelectVariantType {
    /** A variant is selected as the product page opens. */
    @SerializedName("pdp_open")
    PDP_OPEN,

    /** A variant is selected when the shopper swipes the gallery to its image. */
    @SerializedName("gallery_change")
    GALLERY_CHANGE,

    /** No variant is selected by itself. */
    @SerializedName("no_change")
    NO_CHANGE
}
