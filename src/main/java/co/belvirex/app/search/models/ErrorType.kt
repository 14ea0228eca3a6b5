/*
 * Error to show either as a dialog or as a snackbar, carrying an Int message.
 */
package co.belvirex.app.search.models

sealed class ErrorType(open val message: Int) {
    data class Dialog(override val message: Int) : ErrorType(message)
    data class Snackbar(override val message: Int) : ErrorType(message)
}
