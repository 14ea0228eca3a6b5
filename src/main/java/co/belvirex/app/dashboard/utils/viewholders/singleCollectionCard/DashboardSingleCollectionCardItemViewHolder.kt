/*
 * Holds one product tile in the single-collection card. It inflates its own layout and hands the
 * collection settings to ProductViewHolder with dynamic product and image settings switched on. It
 * then exposes the layout's views under string keys.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCardItemBinding
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.commonandroid.extensions.view.inflate
import com.bumptech.glide.RequestManager

class DashboardSingleCollectionCardItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    filterPlusSizeImages: Boolean,
    view: View = parent.inflate(R.layout.item_dashboard_single_collection_card_item),
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean
) : ProductViewHolder(
    glide = glideManager,
    itemView = view,
    filterPlusSizeImages = filterPlusSizeImages,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield,
    useDynamicProductSettings = true,
    useDynamicImageSettings = true,
){
    /**
     * Binds to the same view that was passed to ProductViewHolder as itemView, so both work on one
     * layout.
     */
    private val binding = ItemDashboardSingleCollectionCardItemBinding.bind(itemView)

    /**
     * Builds a new map on each call. Renaming a key changes the name under which that view is
     * handed to ProductViewHolder.
     */
    override fun getViewsList(): Map<String, View> {
        return mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "badgeTop" to binding.badgeTop,
            "badgeBottom" to binding.badgeBottom,
            "badgeBelow" to binding.badgeBelow,
            "badgeTopTitle" to binding.badgeTopTitle,
            "badgeBottomTitle" to binding.badgeBottomTitle,
            "badgeBelowTitle" to binding.badgeBelowTitle,
        )
    }
}
