/*
 * Callback that reports the payment type chosen in the payment options dialog.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.commonui.enums.PaymentType

/**
 * Told which payment option the shopper picked in the payment options dialog.
 */
interface PaymentOptionsDialogListener {
    fun onItemClicked(paymentType: PaymentType)
}
