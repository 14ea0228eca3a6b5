/*
 * Result type of a shipping field check, carrying an error message resource when the check fails.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * The outcome of checking a shipping field: [Valid], or [Invalid] with the message to show.
 */
sealed class ShippingFieldValidation {
    object Valid : ShippingFieldValidation()
    data class Invalid(@StringRes val messageRes: Int) : ShippingFieldValidation()
}
