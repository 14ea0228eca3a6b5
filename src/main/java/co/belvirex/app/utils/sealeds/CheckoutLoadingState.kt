/*
 * The states a checkout load goes through: Loading, then Failed or Complete; Loading and Failed
 * are singletons compared by identity.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout

/**
 * Where the checkout's loading stands; [Complete] carries the checkout, null once it is cleared.
 */
sealed class CheckoutLoadingState {
    object Loading : CheckoutLoadingState()
    object Failed : CheckoutLoadingState()
    data class Complete(val checkout: Checkout?) : CheckoutLoadingState()
}
