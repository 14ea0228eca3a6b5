/*
 * Binds a SearchBarBlock onto the item_collection_search_bar layout. The block's two flags toggle
 * the barcode and photo icons, and a tap anywhere on the row is passed to the SearchBarListener
 * along with the tapped view.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.collectionlist.databinding.ItemCollectionSearchBarBinding
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.listeners.SearchBarListener

/**
 * The search bar block, with the barcode and photo buttons where search offers them; a tap opens
 * the search screen.
 */
class DashboardSearchBarViewHolder(
    parent: ViewGroup,
    private val searchBarListener: SearchBarListener
) : DashboardBlockViewHolder(parent, R.layout.item_collection_search_bar) {

    /**
     * Bound once per holder, so each later bind only updates views that were already found.
     */
    private val binding = ItemCollectionSearchBarBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        // Any other block type is ignored, so the row keeps whatever it showed from its last bind.
        if (block !is DashboardBlock.SearchBarBlock) return

        binding.barcodeIcon.setVisible(block.showBarcodeScanner)
        binding.photoSearchIcon.setVisible(block.showPhotoSearch)
        // Reattached on every bind; the listener receives the whole row view.
        itemView.setSafeOnClickListener { searchBarListener.onSearchBarClicked(it) }
    }
}
