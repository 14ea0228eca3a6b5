/*
 * Callback receiving the SupportedCountry chosen from the country list.
 */
package co.belvirex.app.smsoptin.utils.listeners

import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry

interface OnCountryClickListener {
    fun onCountrySelected(countryDetails: SupportedCountry)
}
