/*
 * Tells DiffUtil when a wishlist selector row is the same row, matching wishlists by listId and
 * the create row by its type. Content equality uses the items' equals, so a kept list whose shown
 * data changed keeps its row and is rebound.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same when they are the create row or the same wishlist.
 */
class WishlistSelectorItemDiffCallback : DiffUtil.ItemCallback<WishlistSelectorItem>() {

    override fun areItemsTheSame(oldItem: WishlistSelectorItem, newItem: WishlistSelectorItem): Boolean =
        when (oldItem) {
            is WishlistSelectorItem.CreateWishlist -> newItem is WishlistSelectorItem.CreateWishlist
            is WishlistSelectorItem.WishlistItem ->
                newItem is WishlistSelectorItem.WishlistItem && oldItem.wishlist.listId == newItem.wishlist.listId
        }

    override fun areContentsTheSame(oldItem: WishlistSelectorItem, newItem: WishlistSelectorItem): Boolean =
        oldItem == newItem
}
