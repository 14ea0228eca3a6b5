package co.belvirex.datamodel.models.wishlist.simplistic

/**
 * The Simplistic service's answer to a fetch, an add or a remove: the customer's wishlist after it.
 */
data class SimplisticWishlistResponse(val wishlist: SimplisticWishlist?)
