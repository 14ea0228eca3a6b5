package co.belvirex.commonuicompose.data

import androidx.annotation.DrawableRes

/**
 * A payment method offered in the payment selection modal: its logo and its name.
 */
data class PaymentMethod(
    @DrawableRes val icon: Int,
    val name: String,
)
