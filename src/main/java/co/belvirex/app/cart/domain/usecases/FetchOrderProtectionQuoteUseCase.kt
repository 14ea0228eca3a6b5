/*
 * Asks the order protection repository for a quote priced on the cart's subtotal. Any line flagged
 * as route protection is left out, so the protection is not priced on itself. The currency is the
 * cart's own, falling back to the currency selected in the app. Any exception is caught and
 * returned as a Failure instead of being thrown, so callers branch on the ObjectResult.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import java.math.BigDecimal

/**
 * The order protection's quote for the cart's products (the protection line itself left out).
 */
class FetchOrderProtectionQuoteUseCase(
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository
) {
    suspend operator fun invoke(): ObjectResult<OrderProtectionQuote> = try {
        // Summing from BigDecimal.ZERO keeps an empty cart, or one holding only the protection
        // line, at a zero subtotal. For example, lines of 30.00 and 12.50 plus a protection line
        // give 42.50.
        val subtotal = cartRepository.products.filterNot { it.isRouteProtection }
            .fold(BigDecimal.ZERO) { sum, item -> sum + item.subtotal }
        val currency = cartRepository.currency() ?: multiCurrencyRepository.getCurrentSelectedCurrency()
        ObjectResult.Success(orderProtectionRepository.fetchQuote(subtotal, currency))
    } catch (e: Exception) {
        ObjectResult.Failure(e)
    }
}
