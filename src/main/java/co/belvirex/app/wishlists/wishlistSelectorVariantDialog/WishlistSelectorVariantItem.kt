/*
 * Models the spinner rows: either a wishlist with its display data and selection flag, or the
 * single create-wishlist entry.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import co.belvirex.datamodel.models.wishlist.Wishlist

sealed class WishlistSelectorVariantItem {
    data class WishlistItem(
        val name: String,
        val imageUrl: String?,
        val itemCount: Int,
        val selected: Boolean,
        val wishlist: Wishlist
    ) : WishlistSelectorVariantItem()

    object CreateWishlist : WishlistSelectorVariantItem()
}
