package co.belvirex.commondomain.commerce

/** A country the shop sells to, with the symbol of the currency it pays in. */
data class BelvirexCountry(
    val countryCode: String,
    val currencySymbol: String
)
