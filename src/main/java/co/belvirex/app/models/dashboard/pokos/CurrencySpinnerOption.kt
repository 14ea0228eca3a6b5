package co.belvirex.app.models.dashboard.pokos

/**
 * A country the shopper can shop in, shown in the menu's currency spinner by its code and the
 * symbol of its currency.
 */
data class CurrencySpinnerOption(val countryCode: String, val currencySymbol: String)
