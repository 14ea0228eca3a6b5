/*
 * Hosts the recently viewed block. It reuses the shared ProductWithVariantAdapter, set up once
 * with the Glide manager, the click listener and the recently viewed source constant. On each
 * block change it passes the products to the adapter and hides the whole section when there are
 * none.
 */
package co.belvirex.app.dashboard.utils.viewholders.recentlyviewed

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardRecentlyViewedBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class DashboardRecentlyViewedViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ProductWithVariantIdListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_recently_viewed) {

    private val binding: ItemDashboardRecentlyViewedBinding =
        ItemDashboardRecentlyViewedBinding.bind(itemView)

    /**
     * Built once per holder; only the product list passed to bind changes between blocks.
     */
    private val adapter = ProductWithVariantAdapter(
        glideRequestManager = glideManager,
        productWithVariantIdListener = itemsClickListener,
        source = ProductViewSource.dashboard_recently_viewed_block
    )

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types are ignored, which leaves the previous visibility and adapter contents
        // in place.
        if (block !is DashboardBlock.RecentlyViewedBlock) return
        with(block) {
            // For example, zero products hides the divider, the title and the list together, so no
            // empty header is left on screen.
            val hasProducts = products.isNotEmpty()
            binding.dividerView.setVisible(hasProducts)
            binding.titleTextView.setVisible(hasProducts)
            binding.recyclerView.setVisible(hasProducts)
            // bind is called even when the list is empty, so the adapter is never left holding an
            // earlier block's products.
            adapter.bind(block.products)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }
}
