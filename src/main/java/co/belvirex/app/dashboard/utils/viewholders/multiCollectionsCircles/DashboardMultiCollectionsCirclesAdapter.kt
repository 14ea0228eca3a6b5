/*
 * Shows a block's collections as tappable image items, building one item view holder per entry in
 * collectionsWithImages. Assigning that list requests a full rebind, and each bind attaches a
 * fresh click handler to the item view. The block field is read when an item is bound, for the
 * hideTitles flag, and again when it is tapped, for the analytics event. A tap logs an analytics
 * event only when a block is set, then always hands the collection to the shared
 * ItemsClickListener.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource

class DashboardMultiCollectionsCirclesAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardMultiCollectionsCirclesItemViewHolder>() {

    /**
     * Lazy, so the analytics helper is created on the first tap, not when the adapter is built.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    var collectionsWithImages: List<BelvirexCollectionWithImage> = emptyList()
        set(value) {
            field = value
            // There is no diffing, so every assignment redraws all items, even when only one
            // collection changed.
            notifyDataSetChanged()
        }

    /**
     * When this is null, titles are not hidden, and taps skip analytics but still reach the
     * listener.
     */
    var block: DashboardBlock.MultiCollectionBlock? = null

    override fun getItemCount(): Int = collectionsWithImages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardMultiCollectionsCirclesItemViewHolder {
        return DashboardMultiCollectionsCirclesItemViewHolder(glideManager, parent)
    }

    override fun onBindViewHolder(holder: DashboardMultiCollectionsCirclesItemViewHolder, position: Int) {
        val collectionWithImage = collectionsWithImages[position]
        val collection: BelvirexCollection = collectionWithImage.collection
        // orFalse turns a null block or a null flag into false, so the overlay stays visible by
        // default.
        holder.setupView(collectionWithImage, block?.hideTitles.orFalse())
        // The click handler is replaced on every bind, so a recycled view always reports the
        // collection it currently shows.
        holder.itemView.setSafeOnClickListener {
            // The block is read when the tap happens, not when the item was bound, so a block
            // swapped in later is the one that gets logged.
            block?.let { block ->
                analyticsHelper.logMultipleCollectionsCirclesCollectionClicked(block.name, collection)
            }
            itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_circle)
        }
    }
}
