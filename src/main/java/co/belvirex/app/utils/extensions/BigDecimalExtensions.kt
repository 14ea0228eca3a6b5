package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import java.math.BigDecimal

/**
 * The amount written as a price in the shop's current currency, e.g. "$12.50".
 *
 * @throws IllegalStateException when the shop is not loaded yet.
 */
fun BigDecimal.asCurrency(): String =
    MultiCurrencyRepository.formatCurrency(this, MultiCurrencyRepository.getCurrentSelectedCurrency())

/** The amount as a price, as [asCurrency] writes it. */
fun BigDecimal.getAsCurrency(): String = asCurrency()
