/*
 * Uses one layout for both row kinds, showing either the create section or the wishlist section,
 * and reports a tap on the whole row together with the bound item. Each bind sets the click
 * handler and the visibility of both sections, so a recycled holder never keeps the other kind's
 * state.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager

/**
 * A wishlist row (icon, name, item count), or the row that creates a new wishlist.
 */
class WishlistSelectorItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemWishlistSelectorSelectionBinding,
    private val onItemSelected: (WishlistSelectorItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WishlistSelectorItem) = with(binding) {
        // Set on every bind, so the handler carries the item shown now and not the one this holder
        // showed before.
        root.setSafeOnClickListener { onItemSelected(item) }
        when (item) {
            is WishlistSelectorItem.CreateWishlist -> {
                wishlistCreateNew.visible()
                wishlistItem.gone()
            }
            is WishlistSelectorItem.WishlistItem -> {
                wishlistCreateNew.gone()
                wishlistItem.visible()
                if (item.imageUrl.isNullOrEmpty()) {
                    // When the list has no image URL, the default icon replaces any image left
                    // from a previous row.
                    wishlistIcon.setImageResource(R.drawable.ic_wishlist_default)
                } else {
                    wishlistIcon.setUrlWithOwner(glideManager, item.imageUrl)
                }
                wishlistTitleLabel.text = item.name
                wishlistSubtitleLabel.text =
                    root.resources.getQuantityString(R.plurals.plurals_wishlist_item, item.itemCount, item.itemCount)
            }
        }
    }
}
