/*
 * Keeps the address rows and lets each AddressViewHolder bind one AddressItem. Every row is given
 * the same listener.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.subscriptions.utils.viewholders.AddressViewHolder

/**
 * The customer's addresses, the chosen one marked; taps go to [listener].
 */
class AddressesAdapter(
    private val listener: AddressListener
) : RecyclerView.Adapter<AddressViewHolder>() {

    private var items: List<AddressItem> = emptyList()

    /**
     * Keeps the given list itself, not a copy, and redraws every row. Changing that list later
     * without calling this again leaves the rows stale.
     */
    fun setItems(items: List<AddressItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AddressViewHolder(parent, listener)

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
