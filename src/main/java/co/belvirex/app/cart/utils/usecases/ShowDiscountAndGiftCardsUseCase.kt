/*
 * Both checks run the subscription use case again on every call and pass its result to the
 * checkout repository, which decides support. Nothing is cached, so each answer follows the cart's
 * current contents at the moment of the call.
 */
package co.belvirex.app.cart.utils.usecases

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.usecases.cart.HasShopifySubscriptionProductInCartUseCase

/**
 * Whether the cart offers discount codes and gift cards: as the checkout's data source allows them
 * for the cart's products.
 */
class ShowDiscountAndGiftCardsUseCase(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val hasShopifySubscriptionProductInCartUseCase: HasShopifySubscriptionProductInCartUseCase = HasShopifySubscriptionProductInCartUseCase()
) {
    fun areDiscountsEnabled(): Boolean =
        checkoutRepository.supportsDiscounts(hasShopifySubscriptionProductInCartUseCase())

    fun areGiftCardsEnabled(): Boolean =
        checkoutRepository.supportsGiftCards(hasShopifySubscriptionProductInCartUseCase())
}
