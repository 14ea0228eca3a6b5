/*
 * Draws an image banner or a video banner into one image view. Both go through show, which sets
 * the height multiplier and the accessibility description and then loads the picture with Glide.
 * They differ only in what a click does.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockBannerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.Glide

/**
 * An image banner, or a video banner's thumbnail, as high as its multiplier says and described by
 * the product's title; a tap on a video banner plays its video, a static image banner leads nowhere.
 */
class BannerBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_banner) {

    private val binding = ItemBlockBannerBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Any other block type leaves the row as it was.
        when (block) {
            is ImageBannerViewItem -> {
                show(block.source, block.ratioMultiplier, block.title)
                // Clears any click listener left from when this recycled row showed a video
                // banner.
                binding.bannerImage.setOnClickListener(null)
            }
            is VideoBannerViewItem -> {
                show(block.thumbnailSource, block.multiplier, block.title)
                // A tap plays the video's own source, not the thumbnail that is on screen.
                binding.bannerImage.setSafeOnClickListener { listener.openVideoPlayer(block.source) }
            }
        }
    }

    private fun show(imageUrl: String, multiplier: Float, title: String) {
        binding.bannerImage.setMultiplier(multiplier)
        // The title also serves as the content description that accessibility services read.
        binding.bannerImage.contentDescription = title
        Glide.with(binding.bannerImage).load(imageUrl).into(binding.bannerImage)
    }
}
