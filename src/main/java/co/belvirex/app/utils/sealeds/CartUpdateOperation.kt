package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.cart.CartItem

/**
 * A change that the promo engine asks of the cart after the cart changed.
 */
sealed class CartUpdateOperation {
    /** The cart becomes [cartItems]. */
    data class Replace(val cartItems: List<CartItem>) : CartUpdateOperation()
}
