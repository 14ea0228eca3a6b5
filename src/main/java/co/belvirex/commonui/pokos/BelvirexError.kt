package co.belvirex.commonui.pokos

/**
 * An error to show the shopper: its [message] (or the text of [messageRes]), or a generic one when
 * there is none.
 */
data class BelvirexError(val message: String? = null, val messageRes: Int? = null)
