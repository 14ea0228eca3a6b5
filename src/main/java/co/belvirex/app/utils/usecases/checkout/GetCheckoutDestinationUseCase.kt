/*
 * Decides where checkout should go for a payment type. A full web checkout gets its URL and
 * headers from GetWebCheckoutUrlUseCase, and any other case gets a native checkout result that
 * carries the type unchanged.
 */
package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonui.enums.PaymentType

class GetCheckoutDestinationUseCase(
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase(),
    private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
) {
    suspend operator fun invoke(paymentType: PaymentType?): CheckoutNavigation {
        val navigation = if (checkoutRoutingRepository.isFullWebCheckout(paymentType)) {
            getWebCheckoutUrlUseCase(paymentType)
        } else {
            CheckoutNavigation.NativeCheckout(paymentType)
        }
        // This save runs only after the destination is built, so if the web URL call throws,
        // nothing is saved. A null type is stored as WEB_CHECKOUT.
        checkoutRepository.saveLocalCheckout(paymentType ?: PaymentType.WEB_CHECKOUT)

        return navigation
    }
}
