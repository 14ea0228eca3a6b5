package co.belvirex.app.models.wishlist.simplistic

import co.belvirex.app.utils.enums.WishlistActionRequest

/**
 * A Simplistic request in flight for the variant [rawVariantId].
 */
data class SimplisticWishlistDataRequest(
    val rawVariantId: String,
    val actionType: WishlistActionRequest,
)
