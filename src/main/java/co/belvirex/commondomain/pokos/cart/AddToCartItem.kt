package co.belvirex.commondomain.pokos.cart

/**
 * A line to add to the cart: a variant, its quantity, its line attributes and a selling plan
 * (empty for a one-time purchase).
 */
data class AddToCartItem(
    val variantRawId: String,
    val quantity: Int,
    val attributes: List<AddToCartItemAttribute>,
    val sellingPlanRawId: String,
)
