/*
 * Binds supported countries to rows and highlights one selected row. Assigning countryDetails
 * copies the list and submits it. Item count and binding both read countryDetails. A row tap
 * reports the country, stores its position in rowIndex and rebinds every row.
 */
package co.belvirex.app.smsoptin.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry
import co.belvirex.app.smsoptin.R
import co.belvirex.app.smsoptin.utils.listeners.OnCountryClickListener
import co.belvirex.app.smsoptin.utils.viewHolders.SmsOptInViewHolder
import co.belvirex.app.utils.adapters.SmsCountryAdapterDiffCallback
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class SmsCountryAdapter(private val countryClickListener: OnCountryClickListener) : ListAdapter<SupportedCountry, SmsOptInViewHolder>(
    SmsCountryAdapterDiffCallback()
) {
    // Stores a copy of the assigned list and submits it to the adapter
    var countryDetails: List<SupportedCountry> = emptyList()
        set(value) {
            // Shallow copy, so later changes to the caller's list do not change the adapter's
            // data.
            field = value.map { it }
            submitList(field)
        }

    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until a
     * tap.
     */
    var rowIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SmsOptInViewHolder(parent)

    /**
     * The count comes from the stored copy, so it stays in step with the lookup in
     * onBindViewHolder.
     */
    override fun getItemCount() = countryDetails.size

    override fun onBindViewHolder(holder: SmsOptInViewHolder, position: Int) {
        countryDetails.getOrNull(position)?.let { country ->
            holder.setCountryDetail(country)
            holder.itemView.setSafeOnClickListener {
                countryClickListener.onCountrySelected(country)
                // The captured position is saved; a later list change without a rebind could leave
                // it stale.
                rowIndex=position
                // Rebinds all rows so the old selection clears and the new one gets the selected
                // background.
                notifyDataSetChanged()
            }

            // Both branches set a background, so a recycled holder never keeps an old highlight.
            if(rowIndex==position)
                holder.itemView.setBackgroundResource(R.drawable.bg_recycler_view_item_selected)
            else
                holder.itemView.setBackgroundResource(R.drawable.bg_recyler_view_item)
        }

    }
}
