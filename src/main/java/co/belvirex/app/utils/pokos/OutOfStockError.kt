package co.belvirex.app.utils.pokos

import co.belvirex.app.models.cart.CartItem

/**
 * A completion that failed because [products] are short of stock; their counts already hold the
 * quantities left.
 */
class OutOfStockError(
    val products: List<CartItem>,
    override val message: String,
) : Exception(message)
