package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * A wishlist that holds the product, as the remove selector shows it.
 */
data class WishlistSelectorRemoveItem(
    val name: String,
    val imageUrl: String?,
    val itemCount: Int,
    val wishlist: Wishlist,
)
