/*
 * Contract for the abandoned-cart alert: whether it is on and which images it shows.
 */
package co.belvirex.app.utils.repositories.abandoned.cart

interface AbandonedCartRepositoryInterface {

    val isEnabled: Boolean

    /**
     * The image URLs of the products in the cart that was left behind.
     */
    fun getCartProductImages(): List<String>
}
