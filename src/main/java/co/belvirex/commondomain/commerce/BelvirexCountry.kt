package co.belvirex.commondomain.commerce

/**
 * A country the shop sells to, with the symbol of the currency it pays in and that currency's ISO
 * code (null where only the symbol is known).
 */
data class BelvirexCountry(
    val countryCode: String,
    val currencySymbol: String,
    val currencyCode: String? = null
)
