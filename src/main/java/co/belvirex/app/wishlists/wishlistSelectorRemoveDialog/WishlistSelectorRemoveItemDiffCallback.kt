/*
 * Matches remove selector rows by their wishlist's listId and compares contents with data class
 * equality over the name, image URL, count and wishlist.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.recyclerview.widget.DiffUtil

class WishlistSelectorRemoveItemDiffCallback : DiffUtil.ItemCallback<WishlistSelectorRemoveItem>() {

    override fun areItemsTheSame(oldItem: WishlistSelectorRemoveItem, newItem: WishlistSelectorRemoveItem): Boolean =
        oldItem.wishlist.listId == newItem.wishlist.listId

    override fun areContentsTheSame(oldItem: WishlistSelectorRemoveItem, newItem: WishlistSelectorRemoveItem): Boolean =
        oldItem == newItem
}
