package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R

/**
 * The row of a block this screen cannot show: it takes no space.
 */
class EmptyBlockViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_empty)
