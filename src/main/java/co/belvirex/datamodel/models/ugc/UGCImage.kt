package co.belvirex.datamodel.models.ugc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One user-generated post of the UGC host's timeline: its picture, the post's link and the shop's
 * products tagged in it.
 */
data class UGCImage(
    @Expose @SerializedName("id") val id: String? = null,
    @Expose @SerializedName("main_image_url") val imageUrl: String? = null,
    @Expose @SerializedName("link") val link: String? = null,
    @Expose @SerializedName("products") val products: List<UGCProduct>? = null
)
