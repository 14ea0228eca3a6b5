/*
 * Resolves the shopper's country and currency, taking the saved preference first and the shop's
 * default country in the configuration second. It formats amounts with the JDK currency formatter.
 * Both values are read on every access, so a new choice saved in the preferences applies at once.
 */
package co.belvirex.app.utils.repositories.multicurrency

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The country the shopper buys in and the currency amounts are shown in. A country chosen in the
 * left menu (kept as `belvirexCountry` in the preferences) wins over the shop's own country.
 */
object MultiCurrencyRepository : MultiCurrencyRepositoryInterface {

    /**
     * The helper is fetched through getInstance on every access instead of being kept in a field.
     */
    private val preferencesHelper: PreferencesHelperInterface
        get() = PreferencesHelper.getInstance()

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    /**
     * This is null until the configuration has loaded a shop with a default country.
     */
    private val shopCountry
        get() = belvirexConfiguration.shop?.defaultCountry

    /**
     * @throws IllegalStateException when no country is chosen and the shop is not loaded yet.
     */
    override val currentSelectedCountry: String
        get() = preferencesHelper.belvirexCountry?.countryCode
            ?: shopCountry?.countryCode
            ?: throw IllegalStateException("The shop's country is not loaded")

    /**
     * The currency of the chosen country, else the shop's own.
     *
     * @throws IllegalStateException when no country is chosen and the shop is not loaded yet.
     */
    override fun getCurrentSelectedCurrency(): String = preferencesHelper.belvirexCountry?.currencyCode
        ?: shopCountry?.currencyCode
        ?: throw IllegalStateException("The shop's currency is not loaded")

    /**
     * The device locale decides symbol placement and separators, while the currency decides the
     * symbol and the default number of decimals. For example, 1234.5 in USD under en_US prints as
     * $1,234.50, and in EUR as €1,234.50.
     */
    override fun formatCurrency(value: BigDecimal, currencyCode: String): String =
        NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            // An unknown currency code makes Currency.getInstance throw IllegalArgumentException.
            currency = Currency.getInstance(currencyCode)
        }.format(value)
}
