/*
 * Answers whether the cart holds any product whose subscription product is a Shopify one, by
 * scanning the cart repository's products.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

/**
 * Whether any line of the cart is bought with a Shopify selling plan.
 */
class HasShopifySubscriptionProductInCartUseCase(
    private val cartRepository: CartRepositoryInterface = CartRepository
) {
    /**
     * Stops at the first match; an empty cart gives false.
     */
    operator fun invoke(): Boolean = cartRepository.products.any { it.subscriptionProduct is ShopifySubscriptionProduct }
}
