/*
 * Feeds the horizontal collections carousel. The carousel view holder sets block, then the list.
 * Each bind shows a collection's image and sets its overlay from the block's overlays flag. A
 * click logs analytics when a block is set and always forwards the collection to
 * itemsClickListener.
 */
package co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import kotlin.properties.Delegates

class DashboardCollectionsCarouselAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
) : RecyclerView.Adapter<DashboardCollectionsCarouselItemViewHolder>() {
    /**
     * Set this before collectionsWithImages, because the refresh triggered by the list reads
     * overlays and the block name from it.
     */
    var block: DashboardBlock.CollectionsCarouselBlock? = null
    /**
     * Every assignment redraws the whole list, even when the new list equals the old one.
     */
    var collectionsWithImages: List<BelvirexCollectionWithImage> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardCollectionsCarouselItemViewHolder {
        return DashboardCollectionsCarouselItemViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int {
        return collectionsWithImages.size
    }

    override fun onBindViewHolder(holder: DashboardCollectionsCarouselItemViewHolder, position: Int) {
        val collectionWithImage = collectionsWithImages[position]
        val collection = collectionWithImage.collection
        // With no block set, the overlay defaults to hidden.
        holder.setupView(collectionWithImage, imageFill = true, showOverlay = block?.overlays.orFalse())
        holder.itemView.setSafeOnClickListener {
            block?.let {
                // Only this analytics call needs the block; the navigation below runs either way.
                analyticsHelper.logCollectionsCarouselCollectionClicked(it.name, collection)
            }

            itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_collections_carousel)
        }
    }
}
