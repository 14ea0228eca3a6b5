/*
 * The base for every dashboard row. The row's view is inflated from the given layout id into the
 * parent, and assigning block stores it and calls the subclass's onBlockChange to redraw.
 * Subclasses call setupClick from onBlockChange to route taps, and logViewEvent when logging
 * impressions. Both dispatch on the destination's kind and share one lazily created analytics
 * helper.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * A dashboard row showing one block; setting [block] shows it. Blocks with a destination route
 * their taps through [setupClick].
 */
abstract class DashboardBlockViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(parent.inflate(layoutId)) {

    /**
     * Created on first use and kept for the holder's life, so a row that is never tapped or logged
     * never builds one.
     */
    protected val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    /**
     * Assigning null clears the stored block without calling onBlockChange, so the views keep
     * showing the previous block.
     */
    var block: DashboardBlock? = null
        set(value) {
            field = value
            value?.let { onBlockChange(it) }
        }

    abstract fun onBlockChange(block: DashboardBlock)

    /**
     * A tap logs the block's click and opens its destination: a collection's products, a product
     * (by its raw id) or a web page; a static block opens nothing.
     */
    fun setupClick(
        itemsClickListener: ItemsClickListener,
        collectionViewSource: CollectionViewSource,
        productViewSource: ProductViewSource,
        blockAnalytics: BlockAnalytics,
        destination: DashboardBlockDestination?
    ) {
        // The destination is captured when setupClick runs. A later change reaches taps only when
        // setupClick is called again with the new destination.
        itemView.setSafeOnClickListener {
            when (destination) {
                is DashboardBlockDestination.Collection -> {
                    analyticsHelper.logCollectionBlockClicked(blockAnalytics, destination.collection)
                    itemsClickListener.onCollectionClicked(destination.collection, collectionViewSource)
                }
                is DashboardBlockDestination.Product -> {
                    analyticsHelper.logProductBlockClicked(blockAnalytics)
                    itemsClickListener.onBlockWithProductClicked(destination.productId, productViewSource)
                }
                is DashboardBlockDestination.Webpage -> {
                    analyticsHelper.logWebPageBlockClicked(blockAnalytics)
                    itemsClickListener.onWebPageClick(destination.url)
                }
                else -> {}
            }
        }
    }

    /**
     * Logs that the block was seen, by the kind of its destination.
     */
    fun logViewEvent(destination: DashboardBlockDestination?, blockAnalytics: BlockAnalytics) {
        // Unlike a tap, a null or Static destination is still logged, as a static block view.
        when (destination) {
            is DashboardBlockDestination.Collection ->
                analyticsHelper.logCollectionBlockViewed(blockAnalytics, destination.collection)
            is DashboardBlockDestination.Product ->
                analyticsHelper.logProductBlockViewed(blockAnalytics, destination.productId)
            is DashboardBlockDestination.Webpage -> analyticsHelper.logWebPageBlockViewed(blockAnalytics)
            else -> analyticsHelper.logStaticBlockViewed(blockAnalytics)
        }
    }
}
