package co.belvirex.app.models.checkout.legacyrecharge

import co.belvirex.app.models.checkout.LineItem
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A line of a ReCharge checkout: [quantity] units of a variant at [price] each.
 */
data class LegacyRechargeLineItem(
    @SerializedName("title") val title: String? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("price") val price: BigDecimal? = null,
    @SerializedName("variant_id") val variantId: String? = null,
    @SerializedName("product_id") val productId: String? = null,
) {

    /** ReCharge names no currency and no line id of its own. */
    fun asLineItem() = LineItem(
        title = title,
        quantity = quantity,
        price = price,
        compareAtPrice = null,
        variantId = variantId,
        productId = productId,
        lineId = null,
        currencyCode = null,
    )
}
