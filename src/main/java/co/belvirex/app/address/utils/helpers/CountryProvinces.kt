/*
 * Maps country codes to a subdivision kind and its names, for the three countries listed; any
 * other code has none. Whether a code has an entry decides whether the form shows a province field
 * and whether findMissingFields requires a province.
 */
package co.belvirex.app.address.utils.helpers

import co.belvirex.app.address.utils.enums.ProvinceFieldType

/**
 * The provinces (or states) that an address in a country must name, for the countries that have
 * them; the others have no province field.
 */
object CountryProvinces {

    /**
     * Keys are upper-case two-letter codes, as returned by Locale.getISOCountries. Lookups are
     * exact, so "us" finds nothing.
     */
    private val provinces: Map<String, Pair<ProvinceFieldType, List<String>>> = mapOf(
        "AU" to (ProvinceFieldType.STATE to listOf(
            "Australian Capital Territory", "New South Wales", "Northern Territory", "Queensland",
            "South Australia", "Tasmania", "Victoria", "Western Australia"
        )),
        "CA" to (ProvinceFieldType.PROVINCE to listOf(
            "Alberta", "British Columbia", "Manitoba", "New Brunswick", "Newfoundland and Labrador",
            "Northwest Territories", "Nova Scotia", "Nunavut", "Ontario", "Prince Edward Island", "Quebec",
            "Saskatchewan", "Yukon"
        )),
        "US" to (ProvinceFieldType.STATE to listOf(
            "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut", "Delaware",
            "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana", "Iowa",
            "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota",
            "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey",
            "New Mexico", "New York", "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon",
            "Pennsylvania", "Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah",
            "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming"
        ))
    )

    /** The provinces of [countryCode] and what they are called there; null when it has none. */
    fun of(countryCode: String): Pair<ProvinceFieldType, List<String>>? = provinces[countryCode]
}
