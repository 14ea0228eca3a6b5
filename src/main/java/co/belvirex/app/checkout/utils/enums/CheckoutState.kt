/*
 * ProcessingViewModel sets PROCESSING first, then COMPLETE or OUT_OF_STOCK.
 */
package co.belvirex.app.checkout.utils.enums

/** Where a native payment stands. */
enum class CheckoutState {
    PROCESSING,
    COMPLETE,
    OUT_OF_STOCK
}
