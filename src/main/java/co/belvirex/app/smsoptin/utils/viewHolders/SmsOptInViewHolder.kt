/*
 * Row holder for the SMS opt-in country list. The public constructor inflates the row for the
 * list's parent without attaching it, and setCountryDetail writes the country's name into that
 * row.
 */
package co.belvirex.app.smsoptin.utils.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry
import co.belvirex.app.smsoptin.databinding.ItemSmsCountryBinding

/**
 * A row of the SMS opt-in's countries: the country's name.
 */
class SmsOptInViewHolder private constructor(private val binding: ItemSmsCountryBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(ItemSmsCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun setCountryDetail(countryDetails: SupportedCountry) {
        binding.countryName.text = countryDetails.country
    }
}
