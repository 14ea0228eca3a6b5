/*
 * Base of every block row. It inflates its layout into the parent without attaching it, and bind
 * records the block before handing it to the subclass hook.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem

/**
 * A row of the product page that shows one block; [viewItem] is the block it shows now.
 */
abstract class PDPBlockViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    var viewItem: PDPBlockViewItem? = null
        private set

    fun bind(block: PDPBlockViewItem) {
        // Stored first, so a listener that reads viewItem during onItemChanged already sees the
        // new block.
        viewItem = block
        onItemChanged(block)
    }

    open fun onItemChanged(block: PDPBlockViewItem) = Unit
}
