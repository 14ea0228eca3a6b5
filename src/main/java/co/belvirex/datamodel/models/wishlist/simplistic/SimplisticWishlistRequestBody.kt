package co.belvirex.datamodel.models.wishlist.simplistic

/**
 * Adds the variant [variantId] of the product [productId] (raw ids) to the customer's wishlist;
 * [ctk] signs the customer id.
 */
data class SimplisticWishlistRequestBody(
    val customerId: String,
    val productId: String,
    val variantId: String,
    val handle: String?,
    val ctk: String,
)
