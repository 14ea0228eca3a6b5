/*
 * Picks a shopper's default marketing status from a two-letter country code. The code is
 * uppercased and looked up in a fixed set of consent countries: a match gives opted out, and any
 * other code gives opted in.
 */
package co.belvirex.app.models.sailthru.marketing

import java.util.Locale

/**
 * Whether a shopper's email may get marketing by default, by the shopper's country: countries whose
 * law asks for consent first are opted out until the shopper opts in.
 */
object EmailMarketingValidator {

    private val consentCountries = setOf(
        "AT", "BE", "BG", "CA", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU",
        "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"
    )

    /**
     * Uppercasing with Locale.ROOT makes "de" match "DE" under any device locale. An unlisted
     * value, such as a full country name, gives opted in.
     */
    fun getEmailMarketingStatus(countryCode: String): EmailMarketingStatus =
        if (countryCode.uppercase(Locale.ROOT) in consentCountries) EmailMarketingStatus(EmailMarketingStatus.OPTED_OUT)
        else EmailMarketingStatus(EmailMarketingStatus.OPTED_IN)
}

/** The marketing [status] of an email: [OPTED_IN] or [OPTED_OUT]. */
data class EmailMarketingStatus(val status: String) {
    companion object {
        const val OPTED_IN = "opted_in"
        const val OPTED_OUT = "opted_out"
    }
}
