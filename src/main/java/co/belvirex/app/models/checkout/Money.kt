package co.belvirex.app.models.checkout

import java.math.BigDecimal

/**
 * An amount as the server writes it (a decimal string), with its currency when known.
 */
data class Money(
    val amount: String?,
    val currencyCode: String? = null,
) {
    /** Null when the amount is missing or not a number. */
    val amountAsDecimal: BigDecimal?
        get() = amount?.toBigDecimalOrNull()
}
