package co.belvirex.datamodel.models.wishlist.simplistic

import co.belvirex.datamodel.models.wishlist.WishItem

/**
 * The Simplistic service's one wishlist of a customer.
 */
data class SimplisticWishlist(val items: List<WishItem>?)
