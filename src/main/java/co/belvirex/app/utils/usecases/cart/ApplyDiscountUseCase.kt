/*
 * Passes one discount code to the checkout repository; it suspends, so callers run it from a
 * coroutine.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

/**
 * Applies one discount code to the checkout, as a custom block asks.
 */
class ApplyDiscountUseCase(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) {
    suspend operator fun invoke(discount: String) {
        // The repository takes a list of codes, so the single code goes in as a one-element list.
        checkoutRepository.applyDiscount(listOf(discount))
    }
}
