/*
 * Builds a carousel product cell from ItemProductCarouselBinding and hands its views to
 * ProductViewHolder, whose setup methods fill them by the keys getViewsList returns. The
 * constructor flags here adjust only the image scale and the name's line limit; the others pass
 * straight to the base.
 */
package co.belvirex.app.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.databinding.ItemProductCarouselBinding
import com.bumptech.glide.RequestManager

/**
 * A product cell of a horizontal product row: image, name, price, sold-out label. [imageFill]
 * crops the image to fill its cell; [forceFiveLines] lets long names wrap to five lines.
 */
open class BaseProductCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    imageFill: Boolean,
    filterPlusSizeImages: Boolean,
    forceFiveLines: Boolean,
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean,
    private val binding: ItemProductCarouselBinding =
        ItemProductCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : ProductViewHolder(
    glide = glideManager,
    itemView = binding.root,
    filterPlusSizeImages = filterPlusSizeImages,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield
) {

    /**
     * Exposed so callers can reach the name view directly.
     */
    val itemName: TextView = binding.itemName

    init {
        binding.image.scaleType = if (imageFill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        // Without forceFiveLines the layout's own line limit stays.
        if (forceFiveLines) binding.itemName.maxLines = 5
    }

    /**
     * Keys must match those ProductViewHolder looks up; a missing key makes it skip that view.
     */
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemName" to binding.itemName,
        "itemPrice" to binding.itemPrice,
        "itemDiscount" to binding.itemDiscount,
        "image" to binding.image,
        "soldOut" to binding.soldOut
    )
}
