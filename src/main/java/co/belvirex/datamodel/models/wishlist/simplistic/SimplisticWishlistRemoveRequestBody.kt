package co.belvirex.datamodel.models.wishlist.simplistic

/**
 * Removes the variant [variantId] (raw id) from the customer's wishlist; [ctk] signs the customer id.
 */
data class SimplisticWishlistRemoveRequestBody(
    val customerId: String,
    val variantId: String,
    val ctk: String,
)
