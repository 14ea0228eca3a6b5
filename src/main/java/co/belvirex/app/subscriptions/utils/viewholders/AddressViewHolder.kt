/*
 * Binds one address row and forwards its two taps to the listener, each with the address last
 * given to bind.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemSubscriptionAddressBinding
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/** An address, with a check mark when it is the chosen one; a tap picks it, the pencil edits it. */
class AddressViewHolder(
    parent: ViewGroup,
    private val listener: AddressListener,
    view: View = parent.inflate(R.layout.item_subscription_address)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSubscriptionAddressBinding.bind(view)
    /**
     * Null until the first bind, and taps before then are ignored.
     */
    private var item: AddressItem? = null

    /**
     * The click handlers are set once here and read item at tap time, so a recycled holder reports
     * the address it now shows.
     */
    init {
        itemView.setSafeOnClickListener { item?.let { listener.onAddressClicked(it.address) } }
        binding.editAddressButton.setSafeOnClickListener { item?.let { listener.onEditAddressClicked(it.address) } }
    }

    fun bind(item: AddressItem) {
        this.item = item
        binding.addressLabel.text = item.address.getAddressWithName()
        // INVISIBLE rather than GONE keeps the icon's space whether or not the row is selected.
        binding.selectedIcon.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
    }
}
