package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * The message of the first error, or null when there is none.
 */
fun List<Storefront.CheckoutUserError>?.getFirstMessage(): String? = this?.firstOrNull()?.message

/**
 * Every error's message, one per line, in the order the server gave them.
 */
fun getAllErrorMessages(userErrors: List<Storefront.CheckoutUserError>?): String =
    userErrors.orEmpty().mapNotNull { it.message }.joinToString("\n")
