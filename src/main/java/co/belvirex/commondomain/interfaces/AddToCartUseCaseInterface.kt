/*
 * Contract for adding items to the cart, along with where the add started.
 */
package co.belvirex.commondomain.interfaces

import co.belvirex.commondomain.pokos.cart.AddToCartItem
import com.belvirex.tracker.events.CartAddSource

/**
 * Adds items, given by their variants' raw ids, to the cart.
 */
interface AddToCartUseCaseInterface {

    /**
     * Suspends until the add completes.
     */
    suspend operator fun invoke(items: List<AddToCartItem>, cartAddSource: CartAddSource)
}
