package co.belvirex.app.cart.utils.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * Represents a pairing between a wishlist and a product variant, with a flag indicating if the product has been selected
 *
 * @property wishlistId ID tying this pairing to a unique wishlist
 * @property productWithVariantId Product and ID of the product variant that should be added to cart
 * @property isChecked When true, this product will be added to cart, when false this product will be
 * ignored
 */
data class AddFavoriteToCartViewItem(
    val wishlistId: String,
    val productWithVariantId: ProductWithVariantId,
    var isChecked: Boolean = false
)
