package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.pokos.UserException

/**
 * A line item update the server refused: the error to show and the checkout as the server left it.
 */
class CheckoutUpdateException(
    val userException: UserException,
    val checkout: Checkout?,
) : Exception(userException.message, userException)
