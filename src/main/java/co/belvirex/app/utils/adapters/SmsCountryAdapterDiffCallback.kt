/*
 * Tells DiffUtil how to match SupportedCountry rows between two lists: rows match by opt-in phone
 * number and are redrawn when anything else differs.
 */
package co.belvirex.app.utils.adapters

import androidx.recyclerview.widget.DiffUtil
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry

/**
 * Two countries are the same row when they opt in through the same number.
 */
class SmsCountryAdapterDiffCallback : DiffUtil.ItemCallback<SupportedCountry>() {

    /**
     * Two countries that share one number count as one row, so DiffUtil updates or moves that row
     * instead of removing and re-adding it.
     */
    override fun areItemsTheSame(oldItem: SupportedCountry, newItem: SupportedCountry) =
        oldItem.optInPhoneNumber == newItem.optInPhoneNumber

    /**
     * Relies on SupportedCountry's equals, so a change in any compared field rebinds the row.
     */
    override fun areContentsTheSame(oldItem: SupportedCountry, newItem: SupportedCountry) = oldItem == newItem
}
