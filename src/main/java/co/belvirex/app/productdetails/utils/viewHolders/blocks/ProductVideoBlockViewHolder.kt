/*
 * Shows or hides a play button for a product-video item and routes a tap to one of two listener
 * calls depending on the kind of video. The click lambda captures the video read at bind time, so
 * a tap after a rebind acts on the newest item.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductVideoBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The product's own video, once loaded: a tap plays a hosted video in the app's player and an
 * external one in the YouTube player. Hidden while the product has none.
 */
class ProductVideoBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_product_video) {

    private val binding = ItemBlockProductVideoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Any other item type gives null here, which hides the whole item rather than leaving it
        // as it was.
        val video = (block as? ProductVideoViewItem)?.productVideo
        itemView.setVisible(video != null)
        binding.productVideoButton.setSafeOnClickListener {
            when (video) {
                is ProductVideo.Url -> listener.openNonExternalProductVideoPlayer(video.url)
                is ProductVideo.ExternalVideoId -> listener.openExternalProductVideoPlayer(video.id)
                // The listener is set even when the video is null; a tap then does nothing.
                null -> Unit
            }
        }
    }
}
