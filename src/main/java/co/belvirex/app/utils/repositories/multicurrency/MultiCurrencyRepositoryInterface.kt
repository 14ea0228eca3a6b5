/*
 * Lets callers read the shopper's country and fallback currency, and format amounts, without
 * knowing where the choice is stored.
 */
package co.belvirex.app.utils.repositories.multicurrency

import java.math.BigDecimal

interface MultiCurrencyRepositoryInterface {
    /** ISO code of the country whose prices the shopper sees. */
    val currentSelectedCountry: String

    /** ISO code of the currency prices fall back to when a checkout names none. */
    fun getCurrentSelectedCurrency(): String

    /** [value] as an amount of [currencyCode], in the device's locale. */
    fun formatCurrency(value: BigDecimal, currencyCode: String): String
}
