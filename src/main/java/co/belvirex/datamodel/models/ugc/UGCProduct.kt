package co.belvirex.datamodel.models.ugc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product tagged in a [UGCImage]; [productId] is the shop's raw product id.
 */
data class UGCProduct(
    @Expose @SerializedName("product_id") val productId: String? = null,
    @Expose @SerializedName("title") val title: String? = null
)
