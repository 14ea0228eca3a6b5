/*
 * Hosts the multi-collection circles block. It owns one inner adapter for its whole life and
 * attaches that adapter once, at construction. On each block change it passes the block and its
 * collection list to the adapter, and shows the list and divider only when there are collections.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardMultiCollectionsCirclesBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_multi_collections_circles) {

    private val binding: ItemDashboardMultiCollectionsCirclesBinding =
        ItemDashboardMultiCollectionsCirclesBinding.bind(itemView)

    /**
     * One adapter per holder, so a recycled block reuses it and only its data is replaced.
     */
    private val adapter = DashboardMultiCollectionsCirclesAdapter(glideManager, itemsClickListener)

    init {
        binding.apply {
            recyclerView.adapter = adapter
        }
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Any other block type is ignored, and the views keep whatever state they last had.
        if (block !is DashboardBlock.MultiCollectionBlock) return
        with(block) {
            // The block is stored before the list is assigned, so the rebind requested by the list
            // setter reads this block's hideTitles flag and name.
            adapter.block = this
            // For example, an empty list hides both the recycler and the divider, yet the empty
            // list is still passed on, so the adapter's item count becomes 0.
            val hasCollections = collectionsWithImages.isNotEmpty()
            binding.recyclerView.setVisible(hasCollections)
            binding.dividerView.setVisible(hasCollections)
            adapter.collectionsWithImages = collectionsWithImages
        }
    }
}
