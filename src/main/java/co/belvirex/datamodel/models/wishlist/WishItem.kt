package co.belvirex.datamodel.models.wishlist

/**
 * A variant in a [Wishlist], with the product it belongs to (raw ids).
 */
data class WishItem(
    val variantId: String?,
    val productId: String?
)
