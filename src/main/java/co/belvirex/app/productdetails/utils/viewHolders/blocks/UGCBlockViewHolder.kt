/*
 * Shows a titled list of images from user-generated content items and opens the UGC screen for the
 * bound product. The adapter's tap callback and the view-all button are wired once in init and
 * both go through openUGC. openUGC reads the product id stored by the latest bind, so a recycled
 * holder opens the right product.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.dashboard.utils.adapters.UGCImagesAdapter
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockUgcBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.models.ugc.UGCItem
import com.bumptech.glide.Glide

/**
 * The posts that tag the product (user-generated content) under the block's title; a post or
 * "view all" opens the UGC screen with the product's posts. Hidden while there are no posts.
 */
class UGCBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_ugc) {

    private val binding = ItemBlockUgcBinding.bind(itemView)
    /**
     * Null until the first bind; a tap before then does nothing.
     */
    private var productId: String? = null
    private val adapter = UGCImagesAdapter(Glide.with(itemView)) { openUGC() }

    init {
        binding.ugcRecyclerView.adapter = adapter
        binding.ugcViewAll.setSafeOnClickListener { openUGC() }
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val ugc = block as? UGCViewItem ?: return
        productId = ugc.productId
        itemView.setVisible(ugc.ugcItems.isNotEmpty())
        binding.ugcTitle.text = ugc.title
        // Only model items give images; other UGC item kinds are dropped here, though they still
        // count when deciding whether to show the block.
        adapter.images = ugc.ugcItems.filterIsInstance<UGCItem.Model>().map { it.image }
    }

    private fun openUGC() {
        productId?.let { listener.openUGC(it) }
    }
}
