package co.belvirex.commonuicompose.data

import co.belvirex.commondomain.commerce.BelvirexCountry

/**
 * Sample countries for previews of the country dropdown.
 */
fun getDummyCountries(): List<BelvirexCountry> = listOf(
    BelvirexCountry(countryCode = "US", currencySymbol = "$"),
    BelvirexCountry(countryCode = "CA", currencySymbol = "$"),
    BelvirexCountry(countryCode = "GB", currencySymbol = "£"),
    BelvirexCountry(countryCode = "DE", currencySymbol = "€"),
)
