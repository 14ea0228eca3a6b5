/*
 * Renders one dashboard tab as a RecyclerView list of DashboardBlock items, creating a view holder
 * per block type and handing it the listeners and Glide manager it needs. A full bind only assigns
 * the block to the holder, while partial updates route DashboardBlocksPayload objects to holders
 * that handle payloads. Attach and detach events feed the impression monitor and let holders start
 * or stop their own work. Video holders save their playback position and frame in a shared map on
 * detach and restore them on attach.
 */
package co.belvirex.app.dashboard.utils.adapters

import android.graphics.Bitmap
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.dashboard.utils.viewholders.DashboardBannerViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardCustomBlockViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardPayloadHandler
import co.belvirex.app.dashboard.utils.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardUGCViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardVideoViewHolder
import co.belvirex.app.dashboard.utils.viewholders.DashboardWebviewViewHolder
import co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.dashboard.utils.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commondomain.settings.enums.DashboardBlockType.*
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.commonui.listeners.WebChromeClientListener

import com.bumptech.glide.RequestManager

class DashboardTabAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val ugcListener: UGCListener,
    private val recentlyViewedListener: ProductWithVariantIdListener,
    private val searchBarListener: SearchBarListener,
    private val dashboardStateListener: DashboardStateListener,
    private val viewHolderImpressionMonitor: ViewHolderImpressionMonitor,
    private val webChromeClientListener: WebChromeClientListener
) : RecyclerView.Adapter<DashboardBlockViewHolder>() {

    /**
     * Blocks are read by position in every bind and type lookup; assigning a new list triggers no
     * notify call here, so the adapter sees the change only through the caller's notify calls.
     */
    var items: List<DashboardBlock> = listOf()
    /**
     * Saved video state per block: a playback position and an optional frame bitmap. It is written
     * from background threads in onViewDetachedFromWindow and read on the main thread in
     * onViewAttachedToWindow, so every access locks on the map itself.
     */
    private val positionWithFrame: HashMap<DashboardBlock, Pair<Int, Bitmap?>> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardBlockViewHolder {
        // viewType is the ordinal produced by getItemViewType, turned back into a block type;
        // UNKNOWN and any type not listed here fall to the not-implemented holder.
        return when (DashboardBlockType.fromInt(viewType)) {
            VIDEO -> DashboardVideoViewHolder(itemsClickListener, parent)
            BANNER -> DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
            COLLECTIONS_CAROUSEL -> DashboardCollectionsCarouselViewHolder(
                glideManager,
                itemsClickListener,
                parent
            )
            FEATURED_PRODUCTS_GRID -> DashboardFeaturedProductsGridViewHolder(
                glideManager,
                itemsClickListener,
                parent
            )
            MULTI_COLLECTIONS_CIRCLES -> DashboardMultiCollectionsCirclesViewHolder(
                glideManager,
                itemsClickListener,
                parent
            )
            SEARCH_BAR -> DashboardSearchBarViewHolder(parent, searchBarListener)
            SINGLE_COLLECTION_CARD -> DashboardSingleCollectionCardViewHolder(
                glideManager,
                itemsClickListener,
                parent
            )
            SINGLE_COLLECTION_CAROUSEL -> DashboardSingleCollectionCarouselViewHolder(
                glideManager,
                itemsClickListener,
                parent
            )
            RECENTLY_VIEWED -> DashboardRecentlyViewedViewHolder(
                glideManager,
                recentlyViewedListener,
                parent
            )
            COUNTDOWN_TIMER -> DashboardCountdownViewHolder(parent)
            WEBVIEW -> DashboardWebviewViewHolder(parent)
            SHOPPABLE_INSTAGRAM -> DashboardUGCViewHolder(parent, glideManager, ugcListener)
            // CUSTOM holders are the only ones given the dashboard state listener and the web
            // chrome client listener.
            CUSTOM -> DashboardCustomBlockViewHolder(parent, dashboardStateListener, webChromeClientListener)
            else -> DashboardNotImplementedViewHolder(parent)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A full bind only assigns the block; an out-of-range position assigns null.
     */
    override fun onBindViewHolder(holder: DashboardBlockViewHolder, position: Int) {
        holder.block = items.getOrNull(position)
    }

    override fun onBindViewHolder(
        holder: DashboardBlockViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The partial path applies only when payloads exist and the holder implements
        // DashboardPayloadHandler; otherwise the base call falls through to the two-argument bind
        // above for a full rebind.
        if (payloads.isNotEmpty() && holder is DashboardPayloadHandler) {
            // Payloads of other types are skipped; for each DashboardBlocksPayload the current
            // block is set first, so handlePayload works against the latest item.
            payloads.filterIsInstance<DashboardBlocksPayload>().forEach { payload ->
                holder.block = items.getOrNull(position)
                holder.handlePayload(payload)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * A position with no item maps to UNKNOWN's ordinal, which onCreateViewHolder turns into the
     * not-implemented holder.
     */
    override fun getItemViewType(position: Int): Int =
        (items.getOrNull(position)?.type ?: DashboardBlockType.UNKNOWN).ordinal

    /**
     * Impression tracking runs for any holder implementing ViewHolderImpression, independent of
     * the branches below; a holder that is an AttachedToWindowListener gets attach() and skips the
     * video restore even if it is also a video holder.
     */
    override fun onViewAttachedToWindow(holder: DashboardBlockViewHolder) {
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewAttachedToWindow(holder)
        }
        // Gives the ability to handle onAttachedToWindow & onDetachedFromWindow from the viewholder
        if (holder is AttachedToWindowListener) {
            holder.attach()
        } else if (holder is DashboardVideoViewHolder) {
            // Restores the saved playback position and frame for this block
            val block = holder.block
            if (block != null) {
                // With no saved entry the video resumes from position 0 with no frame; the lock
                // covers only the map read, not the resume call.
                val (position, bitmap) = synchronized(positionWithFrame) { positionWithFrame[block] } ?: (0 to null)
                holder.resume(Pair(position, bitmap))
            }
        }
    }

    /**
     * Mirrors attach: impressions stop, listeners get detach(), and video holders save their state
     * instead of restoring it.
     */
    override fun onViewDetachedFromWindow(holder: DashboardBlockViewHolder) {
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewDetachedFromWindow(holder)
        }
        // Gives the ability to handle onAttachedToWindow & onDetachedFromWindow from the viewholder
        if (holder is AttachedToWindowListener) {
            holder.detach()
        } else if (holder is DashboardVideoViewHolder) {
            // Pauses and saves the position and frame on a background thread
            Thread {
                val block = holder.block
                if (block != null) {
                    holder.pause().let { synchronized(positionWithFrame) { positionWithFrame[block] = it } }
                }
            }.start()
        }
    }
}
