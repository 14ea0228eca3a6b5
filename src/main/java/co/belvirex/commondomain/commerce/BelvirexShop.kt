package co.belvirex.commondomain.commerce

/**
 * The Shopify shop the app sells from, and the countries it sells to (its own among them).
 */
data class BelvirexShop(
    val defaultCountry: DefaultCountry,
    val availableCountries: List<BelvirexCountry> = emptyList()
) {
    /**
     * The shop's home country (ISO code); prices are in its currency unless the shopper picks
     * another.
     */
    data class DefaultCountry(
        val currencyCode: String,
        val countryCode: String? = null
    )
}
