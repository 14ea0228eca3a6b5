package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The gift engine settings of the cart: whether it is on, the banner that the cart shows and the
 * gifts that the gift with purchase dialog offers.
 */
class GiftEngineFields(
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @Expose @SerializedName("cartBannerImageUrl") val cartBannerImageUrl: String? = null,
    @Expose @SerializedName("gifts") val gifts: List<GiftEngineGift>? = null
)

/**
 * A gift with purchase: the product (its raw id) that a cart whose subtotal reaches
 * [thresholdAmount] may take free, with the dialog's [description] of it.
 */
class GiftEngineGift(
    @Expose @SerializedName("productId") val productId: String? = null,
    @Expose @SerializedName("thresholdAmount") val thresholdAmount: String? = null,
    @Expose @SerializedName("description") val description: String? = null
)
