/*
 * Tells the caller which checkout to open: a web page with its URL, headers and payment type, or
 * the native flow, whose payment type may be unknown.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.commonui.enums.PaymentType

/**
 * Where a checkout continues: on the web at [WebCheckout.webUrl] (with the headers to send), or in
 * the app's native checkout.
 */
sealed class CheckoutNavigation {
    data class WebCheckout(
        val webUrl: String,
        val webHeaders: HashMap<String, String>,
        val paymentType: PaymentType
    ) : CheckoutNavigation()

    data class NativeCheckout(val paymentType: PaymentType?) : CheckoutNavigation()
}
