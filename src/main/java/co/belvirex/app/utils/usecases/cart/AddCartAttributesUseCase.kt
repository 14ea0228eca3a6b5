/*
 * Sets one custom attribute key and value on every cart product, then hands the cart's current
 * products to the checkout repository so it can update checkout items if needed.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

class AddCartAttributesUseCase(
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface
) {

    suspend operator fun invoke(
        attributeKey: String,
        attributeValue: String
    ) {
        cartRepository.addCustomAttributeToAllProducts(attributeKey, attributeValue)
        checkoutRepository.updateCheckoutItemsIfNeeded(cartRepository.products)
    }
}
