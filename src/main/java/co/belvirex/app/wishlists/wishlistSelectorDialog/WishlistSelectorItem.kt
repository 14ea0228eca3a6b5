/*
 * Row model for the selector: either a wishlist entry with its display data and Wishlist, or the
 * single create-new entry.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import co.belvirex.datamodel.models.wishlist.Wishlist

sealed class WishlistSelectorItem {
    data class WishlistItem(
        val name: String,
        val imageUrl: String?,
        val itemCount: Int,
        val wishlist: Wishlist
    ) : WishlistSelectorItem()

    object CreateWishlist : WishlistSelectorItem()
}
