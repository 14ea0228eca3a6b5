/*
 * Displays a list of WishlistSelectorRemoveItem rows, and ListAdapter diffs each submitted list
 * with WishlistSelectorRemoveItemDiffCallback. Every holder gets the shared Glide manager and the
 * click callback when it is created, so binding only has to look up the item at the position and
 * pass it on.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import com.bumptech.glide.RequestManager

class WishlistSelectorRemoveAdapter(
    private val glideManager: RequestManager,
    private val onItemSelected: (WishlistSelectorRemoveItem) -> Unit,
) : ListAdapter<WishlistSelectorRemoveItem, WishlistSelectorRemoveItemViewHolder>(
    WishlistSelectorRemoveItemDiffCallback()

) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistSelectorRemoveItemViewHolder {
        // The view is inflated with attachToRoot set to false because the RecyclerView adds the
        // row view itself.
        return ItemWishlistSelectorSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            WishlistSelectorRemoveItemViewHolder(glideManager, it, onItemSelected)
        }
    }

    override fun onBindViewHolder(viewHolder: WishlistSelectorRemoveItemViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item)
    }

}
