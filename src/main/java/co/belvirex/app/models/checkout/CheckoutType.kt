/*
 * Maps the payment type chosen for a checkout onto one of three checkout kinds.
 */
package co.belvirex.app.models.checkout

import co.belvirex.commonui.enums.PaymentType

/**
 * The kind of checkout that a payment type starts; the raw value is what the analytics events send.
 */
enum class CheckoutType(val rawValue: String) {
    WEB("web"),
    SHOP_PAY("shop_pay"),
    NATIVE("native");

    companion object {
        /**
         * Shop Pay is tested first, so it yields SHOP_PAY even if it also counts as native; any
         * other type that is not native gives WEB.
         */
        fun getFromPaymentType(paymentType: PaymentType): CheckoutType = when {
            paymentType == PaymentType.SHOP_PAY -> SHOP_PAY
            paymentType.isNativeCheckout -> NATIVE
            else -> WEB
        }
    }
}
