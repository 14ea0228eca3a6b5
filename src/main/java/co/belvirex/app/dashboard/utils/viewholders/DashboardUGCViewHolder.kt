/*
 * Shows a block of user posts: a header text, a view-all button and a list fed by
 * UGCImagesAdapter. The adapter and the view-all click are wired once in init. Each bind then only
 * toggles visibility and replaces the adapter's image list, so one adapter serves the holder
 * across rebinds.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcBinding
import co.belvirex.app.dashboard.utils.adapters.UGCImagesAdapter
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager

/**
 * The shoppable Instagram (UGC) block: the header, "view all" and a row of posts; a post opens
 * the first product tagged in it. Hidden while there are no posts.
 */
class DashboardUGCViewHolder(
    parent: ViewGroup,
    glideManager: RequestManager,
    private val ugcListener: UGCListener
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_ugc) {

    private val binding = ItemDashboardUgcBinding.bind(itemView)
    /**
     * Post taps go straight to ugcListener.onProductClicked through a method reference.
     */
    private val adapter = UGCImagesAdapter(glideManager, ugcListener::onProductClicked)

    init {
        binding.recyclerView.adapter = adapter
        binding.ugcViewAll.setSafeOnClickListener { ugcListener.onViewAllClicked() }
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.ShoppableInstagramBlock) return

        // With an empty list all three views are hidden, but the title text and the adapter data
        // are still set below.
        val hasImages = block.ugcImages.isNotEmpty()
        binding.ugcTitle.setVisible(hasImages)
        binding.ugcViewAll.setVisible(hasImages)
        binding.recyclerView.setVisible(hasImages)
        // A null block title falls back to ShopifyStoreRepository.getFoursixtyHeaderMessage.
        binding.ugcTitle.text = block.title ?: ShopifyStoreRepository.getFoursixtyHeaderMessage()
        adapter.images = block.ugcImages
    }
}
