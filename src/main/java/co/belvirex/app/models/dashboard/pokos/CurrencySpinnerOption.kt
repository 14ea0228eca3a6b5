package co.belvirex.app.models.dashboard.pokos

/**
 * One country the shopper can shop in from the menu, with the symbol of its currency.
 */
data class CurrencySpinnerOption(val countryCode: String, val currencySymbol: String)
