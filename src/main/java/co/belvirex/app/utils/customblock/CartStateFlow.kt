/*
 * Exposes the cart as a custom block variable. The first value is built from the repository's
 * current lines, and while active, a LiveData observer rebuilds it on every change. activate and
 * deactivate must come in pairs, because observeForever holds the observer until it is removed.
 */
package co.belvirex.app.utils.customblock

import androidx.lifecycle.Observer
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.commondomain.customblock.VariableStateFlow
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableCart
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableCartLine
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Publishes the cart under the "cart" key while active, following the cart repository's lines.
 */
class CartStateFlow(
    private val cartRepository: CartRepositoryInterface = CartRepository,
) : VariableStateFlow<CustomBlockVariableCart>(
    key = "cart",
    value = cartVariable(cartRepository.products, cartRepository.currency())
) {

    /**
     * Kept in a field so that deactivate removes the same instance activate registered. The
     * currency is read afresh on each change.
     */
    private val productsObserver = Observer<List<CartItem>> { products ->
        mutableVariable.value = cartVariable(products.orEmpty(), cartRepository.currency())
    }

    /**
     * observeForever delivers the LiveData's current value at once if it has one, so the variable
     * refreshes on activation.
     */
    override fun activate() {
        cartRepository.productsLiveData.observeForever(productsObserver)
    }

    /**
     * Without this call the observer, and this flow with it, stays registered.
     */
    override fun deactivate() {
        cartRepository.productsLiveData.removeObserver(productsObserver)
    }

    private companion object {
        /**
         * Example: lines with counts 2 and 3 give totalQuantity 5; an empty cart gives no lines
         * and 0.
         */
        fun cartVariable(products: List<CartItem>, currency: String?) = CustomBlockVariableCart(
            lines = products.map {
                // Ids come from RawIdHelper as raw ids, not as the objects' stored ids.
                CustomBlockVariableCartLine(
                    productId = RawIdHelper.rawId(it.product),
                    variantId = RawIdHelper.rawId(it.variant),
                    quantity = it.count
                )
            },
            totalQuantity = products.sumOf { it.count },
            currency = currency
        )
    }
}
