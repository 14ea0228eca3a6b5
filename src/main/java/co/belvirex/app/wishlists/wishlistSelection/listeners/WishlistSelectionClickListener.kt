/*
 * Each call carries the wishlist of the row that was tapped, so the implementer needs no position
 * lookup.
 */
package co.belvirex.app.wishlists.wishlistSelection.listeners

import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * The actions of a wishlist row: open it, and from its menu rename or delete it.
 */
interface WishlistSelectionClickListener {
    fun onWishlistClicked(wishlist: Wishlist)
    fun onItemEditClicked(wishlist: Wishlist)
    fun onItemDeleteClicked(wishlist: Wishlist)
}
