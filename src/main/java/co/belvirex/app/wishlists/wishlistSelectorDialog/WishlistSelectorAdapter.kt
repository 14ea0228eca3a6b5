/*
 * Feeds WishlistSelectorItem entries into a RecyclerView through ListAdapter. Each submitted list
 * is diffed with WishlistSelectorItemDiffCallback on a background thread, and only the rows that
 * changed are updated. Every row receives the shared Glide request manager and the selection
 * callback.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import com.bumptech.glide.RequestManager

class WishlistSelectorAdapter(
    private val glideManager: RequestManager,
    private val onItemSelected: (WishlistSelectorItem) -> Unit,
) : ListAdapter<WishlistSelectorItem, WishlistSelectorItemViewHolder>(WishlistSelectorItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistSelectorItemViewHolder =
        WishlistSelectorItemViewHolder(
            glideManager,
            ItemWishlistSelectorSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemSelected
        )

    /**
     * getItem reads from the most recently submitted list.
     */
    override fun onBindViewHolder(viewHolder: WishlistSelectorItemViewHolder, position: Int) =
        viewHolder.bind(getItem(position))
}
