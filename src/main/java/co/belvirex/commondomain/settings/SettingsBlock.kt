package co.belvirex.commondomain.settings

import co.belvirex.commondomain.settings.enums.DashboardBlockType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One dashboard block as the settings describe it.
 */
class SettingsBlock(
    @Expose @SerializedName("type") val type: DashboardBlockType = DashboardBlockType.UNKNOWN
) {
    @Expose
    @SerializedName("webviewUrl")
    var webviewUrl: String? = null

    /** The block's title (countdown, products blocks, UGC header). */
    @Expose @SerializedName("title") var title: String? = null

    /** A banner's image. */
    @Expose @SerializedName("imageSrc") var imageSrc: String? = null

    /** A video block's video file. */
    @Expose @SerializedName("videoSrc") var videoSrc: String? = null

    /** Height of a banner, video or custom block as a multiple of its width. */
    @Expose @SerializedName("multiplier") var multiplier: Float? = null

    /**
     * Where a banner or video leads: a collection (raw id), else a product (raw id), else a web
     * page; none of them, nowhere.
     */
    @Expose @SerializedName("destinationCollectionId") var destinationCollectionId: String? = null
    @Expose @SerializedName("destinationProductId") var destinationProductId: String? = null
    @Expose @SerializedName("destinationUrl") var destinationUrl: String? = null

    /** The collection (raw id) whose products a products block shows, and how many of them. */
    @Expose @SerializedName("collectionId") var collectionId: Long? = null
    @Expose @SerializedName("productLimit") var productLimit: Int? = null

    /** The products (Storefront ids) that a featured products grid lists. */
    @Expose @SerializedName("products") var products: List<ProductReference>? = null

    /** The collections (raw ids) of a collections carousel or of the collection circles. */
    @Expose @SerializedName("collectionIds") var collectionIds: List<String>? = null

    @Expose @SerializedName("overlays") var overlays: Boolean? = null
    @Expose @SerializedName("hideTitles") var hideTitles: Boolean? = null
    @Expose @SerializedName("vendorEnabled") var vendorEnabled: Boolean? = null
    @Expose @SerializedName("imageFill") var imageFill: Boolean? = null

    /** When a countdown ends (ISO 8601, e.g. 2027-01-01T00:00:00Z). */
    @Expose @SerializedName("endDate") var endDate: String? = null

    /** A custom block's id and its page. */
    @Expose @SerializedName("blockId") var blockId: String? = null
    @Expose @SerializedName("url") var url: String? = null

    /** A product that a block lists: its Storefront id and handle. */
    class ProductReference(
        @Expose @SerializedName("id") val id: String? = null,
        @Expose @SerializedName("handle") val handle: String? = null
    )
}
