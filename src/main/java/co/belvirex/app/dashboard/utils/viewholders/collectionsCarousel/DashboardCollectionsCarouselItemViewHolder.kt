/*
 * Shows one collection in the carousel. It sets the image scale, loads the image URL through the
 * shared Glide RequestManager, and shows the collection's display title. One group controls
 * whether the overlay, the title and the action button are visible.
 */
package co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCollectionsCarouselItemBinding
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import com.bumptech.glide.RequestManager

/**
 * View holder used on the [RecyclerView.Adapter] created on [DashboardCollectionsCarouselViewHolder].
 */
class DashboardCollectionsCarouselItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_collections_carousel_item)) {

    private val binding = ItemDashboardCollectionsCarouselItemBinding.bind(itemView)

    fun setupView(
        collectionWithImage: BelvirexCollectionWithImage,
        imageFill: Boolean? = null,
        showOverlay: Boolean,
    ) = with(binding) {
        itemImage.setImageScale()

        itemImage.setUrlWithOwner(glideManager, collectionWithImage.imageUrl)

        collectionTitle.text = collectionWithImage.collection.displayTitle

        // The IDs are set on every bind before the visibility change, so a single call shows or
        // hides all three views together.
        hideableGroup.setReferencedIds(intArrayOf(R.id.viewOverlay, R.id.collectionTitle, R.id.btnCollectionAction))
        hideableGroup.setVisible(showOverlay)
    }
}
