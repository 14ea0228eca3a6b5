/*
 * Rebuilds a row of tag labels from a product-tags item each time it binds. Every bind removes the
 * previous labels first, then adds one TextView per display tag in list order, so a recycled
 * holder never keeps another product's tags.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockTagsBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem
import co.belvirex.commonandroid.extensions.strings.asColor

/**
 * The product's tags that the block names, each in its own colours when it has them.
 */
class ProductTagsBlockViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_tags) {

    private val binding = ItemBlockTagsBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val tags = block as? ProductTagsViewItem ?: return
        binding.root.removeAllViews()
        tags.displayTags.forEach { tag ->
            binding.root.addView(TextView(itemView.context).apply {
                text = tag.name
                setPadding(PADDING, PADDING, PADDING, PADDING)
                // The text and background colours are applied independently; a colour string that
                // asColor cannot turn into a colour leaves the default.
                tag.textColor?.asColor?.let { setTextColor(it) }
                tag.backgroundColor?.asColor?.let { setBackgroundColor(it) }
            })
        }
    }

    private companion object {
        /**
         * Raw pixels, as setPadding takes them, on all four sides of each tag.
         */
        const val PADDING = 12
    }
}
