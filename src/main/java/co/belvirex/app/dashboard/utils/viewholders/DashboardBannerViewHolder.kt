/*
 * Binds an ImageBannerBlock to its row. onBlockChange sizes the image by the block's multiplier,
 * loads its source through Glide and wires the tap through the base class's setupClick with the
 * banner's view sources. logImpression builds the same analytics record and logs a view keyed by
 * the destination's kind.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardBannerBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager

/**
 * An image banner, as high as its multiplier says; a tap opens its destination.
 */
class DashboardBannerViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_banner), ViewHolderImpression {

    private val binding = ItemDashboardBannerBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        // Rows given another block type are left untouched, so they keep their previous content.
        if (block !is DashboardBlock.ImageBannerBlock) return

        binding.bannerImage.setMultiplier(block.multiplier)
        binding.bannerImage.setUrlWithOwner(glideManager, block.imageSrc)

        setupClick(
            itemsClickListener,
            CollectionViewSource.dashboard_banner_block,
            ProductViewSource.dashboard_banner_block,
            createBlockAnalytics(block),
            block.destination,
        )
    }

    /**
     * Built anew on each call, so the position recorded, as a string, is the row's adapter
     * position at bind or impression time.
     */
    private fun createBlockAnalytics(block: DashboardBlock.ImageBannerBlock) =
        BlockAnalytics(
            block.name,
            block.destinationSource,
            adapterPosition.toString(),
            block.multiblockName,
            imageSrc = block.imageSrc
        )

    /**
     * Logs nothing until a banner block has been bound.
     */
    override fun logImpression() {
        (block as? DashboardBlock.ImageBannerBlock)?.let {
            logViewEvent(it.destination, createBlockAnalytics(it))
        }
    }
}
