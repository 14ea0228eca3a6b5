/*
 * Acts as a function object: each time it receives a new cart item list, it rebuilds the view
 * items through the view model and publishes them to the mediator.
 */
package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.models.cart.CartItem

internal class CartProductsObserver(
    private val liveData: MediatorLiveData<List<CartViewItem>>,
    private val model: CartViewModel
) : (List<CartItem>) -> Unit {
    override fun invoke(cartItems: List<CartItem>) {
        // Reads the toggle LiveData's current value when called, which may still be null, and
        // passes it along with the items.
        liveData.value = model.getCartProducts(cartItems, model.toggleItemLiveData.value)
    }
}
