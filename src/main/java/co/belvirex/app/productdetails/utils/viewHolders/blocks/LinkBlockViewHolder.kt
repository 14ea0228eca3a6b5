/*
 * Binds a link block whose title opens its source in the web page screen, with the page title
 * shown.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockLinkBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * A link's title; a tap opens its source in the web page screen under that title.
 */
class LinkBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_link) {

    private val binding = ItemBlockLinkBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val link = block as? LinkViewItem ?: return
        binding.linkTitle.text = link.linkTitle
        // The handler is replaced on each bind, so it always uses the latest link.
        binding.linkTitle.setSafeOnClickListener {
            // A null source makes the tap do nothing, and a null title is passed as an empty
            // string.
            link.source?.let { listener.openWebViewActivity(link.linkTitle.orEmpty(), it, showPageTitle = true) }
        }
    }
}
