/*
 * Reads customer user errors: the first error's message, or a string resource for the shopper
 * based on the error's code.
 */
package co.belvirex.app.utils.extensions.shopify

import androidx.annotation.StringRes
import co.belvirex.app.R
import com.shopify.buy3.Storefront

/**
 * The message of the first error, or null when there is none.
 */
fun List<Storefront.CustomerUserError>.getFirstUserError(): String? = firstOrNull()?.message

/**
 * The text to show the shopper for this error's code, or null for a code without one.
 */
@StringRes
fun Storefront.CustomerUserError.getMessageRes(): Int? = when (code) {
    // A null code, or any code not listed, falls to the else branch and gives null, so callers
    // must supply their own text then.
    Storefront.CustomerErrorCode.UNIDENTIFIED_CUSTOMER -> R.string.user_error_unidentified_customer
    Storefront.CustomerErrorCode.INVALID_MULTIPASS_REQUEST -> R.string.user_error_invalid_multipass_request
    Storefront.CustomerErrorCode.TAKEN -> R.string.user_error_taken
    Storefront.CustomerErrorCode.TOO_SHORT -> R.string.user_error_too_short
    Storefront.CustomerErrorCode.INVALID -> R.string.user_error_invalid
    else -> null
}
