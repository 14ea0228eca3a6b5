/*
 * Fills a section header row from a SubscriptionItem.Header: icon, title text and title colour.
 * Headers take no taps.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemSubscriptionHeaderBinding
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.setTextResourceColor

/** A section's header: its icon and its title in the status colour. */
class SubscriptionHeaderViewHolder(
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_subscription_header)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSubscriptionHeaderBinding.bind(view)

    /**
     * Sets all three views on every bind, so a recycled header never keeps another section's icon,
     * title or colour.
     */
    fun bind(header: SubscriptionItem.Header) {
        binding.headerIcon.setImageResource(header.iconResId)
        binding.headerTitle.setText(header.titleResId)
        binding.headerTitle.setTextResourceColor(header.statusColor)
    }
}
