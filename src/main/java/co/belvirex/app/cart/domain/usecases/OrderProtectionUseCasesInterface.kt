/*
 * Declares the suspend operations on the cart's order protection line: getting its product id,
 * turning a quote into a cart item wrapped in an ObjectResult, and adding that item to or deleting
 * it from the cart's products.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote

/** The order protection line of the cart: found for a quote, added and removed. */
interface OrderProtectionUseCasesInterface {
    suspend fun getRouteProtectionId(): String
    suspend fun findRouteAsProduct(orderProtectionQuote: OrderProtectionQuote): ObjectResult<CartItem>
    suspend fun addRouteAsProduct(routeAsCartItem: CartItem)
    suspend fun deleteFromProducts(routeAsCartItem: CartItem)
}
