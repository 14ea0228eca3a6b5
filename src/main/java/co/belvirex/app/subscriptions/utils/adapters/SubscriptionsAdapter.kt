/*
 * Shows one flat list mixing section headers and subscription cells. The item at a position picks
 * the view type, the view type picks which holder is built, and binding casts the holder back by
 * the item's type, so these three steps must agree. Cell taps reach the listener through
 * SubscriptionViewHolder.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionHeaderViewHolder
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionViewHolder

/**
 * The subscriptions list: section headers and subscriptions; a tap on one tells [listener].
 */
class SubscriptionsAdapter(
    private val listener: SubscriptionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<SubscriptionItem> = emptyList()

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setItems(items: List<SubscriptionItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (items[position] is SubscriptionItem.Header) HEADER else CELL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) SubscriptionHeaderViewHolder(parent) else SubscriptionViewHolder(parent, listener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A Header only ever lands in a header holder because getItemViewType gave it HEADER, and
        // a Cell likewise in a subscription holder.
        when (val item = items[position]) {
            is SubscriptionItem.Header -> (holder as SubscriptionHeaderViewHolder).bind(item)
            is SubscriptionItem.Cell -> (holder as SubscriptionViewHolder).bind(item.subscription)
        }
    }

    override fun getItemCount() = items.size

    private companion object {
        const val HEADER = 0
        const val CELL = 1
    }
}
