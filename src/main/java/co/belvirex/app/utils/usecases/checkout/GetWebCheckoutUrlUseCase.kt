/*
 * Builds the web checkout destination by picking a checkout URL from one of two sources and
 * attaching headers that carry the customer token. When the cart holds a Shopify subscription
 * product and the checkout repository reports a Shopify data source, a new checkout is created
 * from the cart's products. Otherwise the repository completes a web checkout for the payment
 * type.
 */
package co.belvirex.app.utils.usecases.checkout

import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.cart.HasShopifySubscriptionProductInCartUseCase
import co.belvirex.commonui.enums.PaymentType

class GetWebCheckoutUrlUseCase(
    private val hasShopifySubscriptionProductInCartUseCase: HasShopifySubscriptionProductInCartUseCase = HasShopifySubscriptionProductInCartUseCase(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val cartDataSource: ShopifyCartDataSource = ShopifyCartDataSource,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
) {
    suspend operator fun invoke(paymentType: PaymentType?): CheckoutNavigation.WebCheckout {
        val webCheckoutUrl =
            if (hasShopifySubscriptionProductInCartUseCase() && checkoutRepository.isShopifyCheckoutDataSource()) {
                // If the created checkout has no webUrl, the result holds an empty string rather
                // than failing.
                cartDataSource.createCheckout(cartRepository.products).webUrl
                    ?: ""
            } else {
                checkoutRepository.completeWebCheckout(paymentType ?: PaymentType.WEB_CHECKOUT)
            }
        return CheckoutNavigation.WebCheckout(
            webUrl = webCheckoutUrl,
            webHeaders = getWebCheckoutHeaders(),
            paymentType = paymentType ?: PaymentType.WEB_CHECKOUT
        )
    }

    private fun getWebCheckoutHeaders(): HashMap<String, String> {
        val customerAccessToken = userRepository.userToken?.token
        // The token header is added only when the user is logged in and the token is present and
        // not blank. A whitespace-only token gives an empty map.
        return if (userRepository.isUserLoggedIn() && customerAccessToken?.isNotBlank() == true) {
            HashMap<String, String>().apply {
                put("X-Shopify-Customer-Access-Token", customerAccessToken)
            }
        } else {
            HashMap()
        }
    }
}
