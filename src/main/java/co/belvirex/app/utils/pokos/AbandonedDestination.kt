/*
 * The two places the abandoned items dialog's button can lead to.
 */
package co.belvirex.app.utils.pokos

/**
 * Where the abandoned items dialog leads: back to the checkout or to the cart.
 */
enum class AbandonedDestination {
    CHECKOUT,
    CART
}
