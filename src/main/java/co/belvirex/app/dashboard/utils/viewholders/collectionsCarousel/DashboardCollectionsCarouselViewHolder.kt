/*
 * Hosts the collections carousel as one dashboard row. At construction it connects a nested
 * RecyclerView to its adapter, a page snap helper and a circle indicator. On each bind it passes
 * the block and then its collections to the adapter, hides the list and indicator when the list is
 * empty, and reattaches the indicator to the new items.
 */
package co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCollectionsCarouselBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager

class DashboardCollectionsCarouselViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_collections_carousel) {
    private val binding = ItemDashboardCollectionsCarouselBinding.bind(itemView)
    private val adapter = DashboardCollectionsCarouselAdapter(glideManager, itemsClickListener)

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.CollectionsCarouselBlock) return

        // The block goes in before the list, because assigning the list triggers the refresh that
        // reads it.
        adapter.block = block

        binding.apply {
            val hasCollections = block.collectionsWithImages.isNotEmpty()

            circleIndicator.setVisible(hasCollections)
            recyclerView.setVisible(hasCollections)
            recyclerViewHost.setVisible(hasCollections)

            adapter.collectionsWithImages = block.collectionsWithImages
            // The indicator is reattached after the list is replaced, so it matches the new item
            // count.
            circleIndicator.reattach()
        }
    }

    /**
     * This init runs after binding and adapter are set up, because Kotlin runs initializers in the
     * order they are declared.
     */
    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        adapter = this@DashboardCollectionsCarouselViewHolder.adapter

        // The carousel settles on a single item after each fling, like a pager.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(this)

        binding.circleIndicator.attachToRecyclerView(this)
    }
}
