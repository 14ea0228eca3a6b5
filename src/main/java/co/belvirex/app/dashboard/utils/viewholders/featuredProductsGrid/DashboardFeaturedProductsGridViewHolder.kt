package co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardFeaturedProductsGridBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * Dashboard block showing a collection's products as a grid with a title and a View All link.
 */
class DashboardFeaturedProductsGridViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_featured_products_grid) {

    private val binding = ItemDashboardFeaturedProductsGridBinding.bind(itemView)
    private val adapter = FeaturedProductsGridAdapter(
        glideManager = glideManager,
        itemsClickListener = itemsClickListener
    )

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.FeaturedProductsGridBlock) return

        // The adapter reads block in onCreateViewHolder, so it is set before products triggers a
        // rebind; holders already created keep the block name and metafields they were built with.
        adapter.block = block
        // An empty product list hides the title, View All link, spacers and list, so the block
        // takes no visible room; a block without a collection has no View All.
        val hasProducts = block.products.isNotEmpty()
        binding.topSpace.setVisible(hasProducts)
        binding.middleSpace.setVisible(hasProducts)
        binding.bottomSpace.setVisible(hasProducts)
        binding.collectionTitle.setVisible(hasProducts)
        binding.viewAll.setVisible(hasProducts && block.collection != null)
        binding.recyclerView.setVisible(hasProducts)
        adapter.products = block.products
        // The settings' title comes first; without it, a block with no collection shows an empty
        // title rather than a stale one from a recycled holder.
        binding.collectionTitle.text = block.title ?: block.collection?.displayTitle ?: ""

        // The listener is replaced on every bind so it always captures the current block's
        // collection.
        binding.viewAll.setSafeOnClickListener {
            itemsClickListener.onCollectionViewAllClicked(
                block.collection,
                ProductViewSource.dashboard_featured_products
            )
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }
}
