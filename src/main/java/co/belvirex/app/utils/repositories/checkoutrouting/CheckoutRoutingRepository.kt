/*
 * Chooses the checkout route from the theme options, the signed-in state and the checkout data
 * source's type, recomputing every property on each read. checkoutOptions always holds exactly one
 * option, and paymentOptions maps it to its type. isFullWebCheckout is true when fullWebCheckout
 * is on, for a null type, and for any type whose isNativeCheckout is not true.
 */
package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.utils.dataSources.shopify.checkout.legacyrecharge.LegacyRechargeCheckoutDataSource
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.usecases.cart.HasShopifySubscriptionProductInCartUseCase
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.PaymentType

/**
 * Where a checkout goes and what it needs first.
 */
object CheckoutRoutingRepository {

    /** The settings require an account to check out and no one is signed in. */
    val shouldSignIn: Boolean
        get() = BelvirexConfiguration.themeOptions?.signInRequired == true && !UserRepository.isUserLoggedIn()

    /**
     * The ways to check out that the cart offers: ReCharge's web checkout for a checkout that
     * ReCharge keeps, the web checkout when the settings ask for a full web checkout or a line is
     * bought with a Shopify selling plan (which the native checkout can't keep), otherwise the app's
     * native card checkout.
     */
    val checkoutOptions: List<CheckoutOption>
        get() = if (CheckoutRepository.checkoutDataSource is LegacyRechargeCheckoutDataSource) {
            // The data source type wins over every setting: a legacy ReCharge checkout gets
            // RECHARGE even when fullWebCheckout is on.
            listOf(CheckoutOption(PaymentType.RECHARGE))
        } else if (BelvirexConfiguration.themeOptions?.fullWebCheckout == true ||
            HasShopifySubscriptionProductInCartUseCase()()
        ) {
            // Reached when fullWebCheckout is true, or else when the use case finds a subscription
            // line. Since || short-circuits, the use case runs only in the second case.
            listOf(CheckoutOption(PaymentType.WEB_CHECKOUT))
        } else {
            // The route when neither the data source nor the settings and cart call for the web.
            listOf(CheckoutOption(PaymentType.NATIVE_CREDIT_CARD))
        }

    /** The payment types of [checkoutOptions], to choose from. */
    val paymentOptions: List<PaymentType>
        get() = checkoutOptions.map { it.paymentType }

    /** Whether a checkout paid with [paymentType] goes on the web (every type but the native ones). */
    fun isFullWebCheckout(paymentType: PaymentType?): Boolean =
        BelvirexConfiguration.themeOptions?.fullWebCheckout == true || paymentType?.isNativeCheckout != true
}

/** One way to check out. */
data class CheckoutOption(val paymentType: PaymentType)
