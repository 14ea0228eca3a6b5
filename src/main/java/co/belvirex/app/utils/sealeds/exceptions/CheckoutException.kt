/*
 * A closed set of checkout failures that carry no message.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class CheckoutException : Exception() {
    /** No abandoned checkout to offer: none is stored, or its products are gone. */
    class AbandonedCheckoutException : CheckoutException()
}
