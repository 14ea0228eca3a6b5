/*
 * Binds one collection item: it sets the title, loads the image through the shared Glide
 * RequestManager and sizes the root view. It also shows or hides the overlay according to the
 * caller's hideTitles flag. Each call to setupView rewrites every field, so a recycled holder
 * keeps nothing from its previous collection.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardMultiCollectionsCirclesItemBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.shopifyUrlWithSize
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.setWidthPercentage
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_multi_collections_circles_item)) {

    /**
     * Bound to the view inflated in the constructor, so it is ready before the first setupView
     * call.
     */
    private val binding: ItemDashboardMultiCollectionsCirclesItemBinding =
        ItemDashboardMultiCollectionsCirclesItemBinding.bind(itemView)

    fun setupView(collectionWithImage: BelvirexCollectionWithImage, hideTitles: Boolean) {
        binding.apply {
            itemTitle.text = collectionWithImage.collection.displayTitle

            // A null imageUrl stays null and is handed to setUrlWithOwner unchanged; otherwise
            // shopifyUrlWithSize is applied to it with 500.
            val image = collectionWithImage.imageUrl?.let { imageUrl ->
                imageUrl.shopifyUrlWithSize(500)
            }

            itemImage.setUrlWithOwner(
                owner = glideManager,
                url = image
            )

            // Called on every bind rather than once at creation, so each item gets the same 40
            // width percentage.
            root.setWidthPercentage(40)
            // Only the overlay is toggled; the title text is still set when hideTitles is true.
            itemOverlay.setVisible(hideTitles.not())
        }
    }
}
