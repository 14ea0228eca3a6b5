package co.belvirex.commondomain.commerce

/**
 * The Shopify shop the app sells from.
 */
data class BelvirexShop(
    val defaultCountry: DefaultCountry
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
