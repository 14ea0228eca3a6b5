package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The free-gift discount of the theme options: the [discountCodes] that put a free gift in the
 * cart when applied.
 */
data class FreeGiftDiscount(
    @Expose @SerializedName("discountCodes") val discountCodes: List<String>? = null,
)
