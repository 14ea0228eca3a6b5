package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The gift engine settings of the cart: whether it is on and the banner that the cart shows.
 */
class GiftEngineFields(
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @Expose @SerializedName("cartBannerImageUrl") val cartBannerImageUrl: String? = null
)
