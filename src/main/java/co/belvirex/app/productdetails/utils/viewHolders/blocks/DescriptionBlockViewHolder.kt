/*
 * Binds a description block whose title either opens the description screen or, as an accordion,
 * toggles the HTML text below it. The text is parsed on every bind, and the click handler captures
 * the mode and the block of that bind.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockDescriptionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The description's title: shown as a modal it opens the description screen; as an accordion it
 * folds the description open or shut in place, open at first when the block says so.
 */
class DescriptionBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_description) {

    private val binding = ItemBlockDescriptionBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val description = block as? ProductDescriptionViewItem ?: return
        binding.descriptionTitle.text = description.title
        // The HTML is rendered in compact mode for the inline text, while the modal receives the
        // raw HTML instead.
        binding.descriptionText.text = HtmlCompat.fromHtml(description.descriptionHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
        val isAccordion = description.displayMethod == DisplayMethod.ACCORDION
        // The text starts visible only for an accordion set to display on open; a modal never
        // shows it here.
        binding.descriptionText.setVisible(isAccordion && description.displayOnOpen)
        binding.descriptionTitle.setSafeOnClickListener {
            if (isAccordion) {
                // The toggle reads the current visibility, so each tap flips it.
                binding.descriptionText.setVisible(!binding.descriptionText.isShown)
            } else {
                listener.openProductDescription(description.title, description.descriptionHtml)
            }
        }
    }
}
