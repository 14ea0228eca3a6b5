/*
 * Nine payment options, each carrying a display name and a native-checkout flag that defaults to
 * false.
 */
package co.belvirex.commonui.enums

/**
 * A way to pay for the cart: [paymentMethod] is the method's name as shown and as installment
 * providers are looked up; a native checkout is completed in the app, every other one on the web.
 */
enum class PaymentType(val paymentMethod: String, val isNativeCheckout: Boolean = false) {
    WEB_CHECKOUT("Checkout"),
    SHOP_PAY("Shop Pay"),
    /**
     * The only constant that sets isNativeCheckout to true.
     */
    NATIVE_CREDIT_CARD("Credit card", isNativeCheckout = true),
    RECHARGE("ReCharge"),
    AFTER_PAY("Afterpay"),
    KLARNA("Klarna"),
    SEZZLE("Sezzle"),
    AFFIRM("Affirm"),
    QUAD_PAY("Quadpay"),
}
