package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

/**
 * Whether any line of the cart is bought as a subscription.
 */
class HasShopifySubscriptionProductInCartUseCase(
    private val cartRepository: CartRepositoryInterface = CartRepository
) {
    operator fun invoke(): Boolean = cartRepository.products.any { it.isSubscription }
}
