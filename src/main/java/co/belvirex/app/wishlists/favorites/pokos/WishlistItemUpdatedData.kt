package co.belvirex.app.wishlists.favorites.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * A favorite whose variant is to be chosen anew, in the wishlist [wishlistId].
 */
data class WishlistItemUpdatedData(
    val productWithVariantId: ProductWithVariantId,
    val wishlistId: String,
)
