/*
 * Wires the share button of a share item to the page listener, passing the item's text. The text
 * is captured when the item is bound, and an item of another type returns before the button is
 * touched, so the listener from the previous bind stays in place.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockShareBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The share button, which hands the page the message with the product's link.
 */
class ShareBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_share) {

    private val binding = ItemBlockShareBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val share = block as? ShareViewItem ?: return
        binding.shareButton.setSafeOnClickListener { listener.shareProduct(share.text) }
    }
}
