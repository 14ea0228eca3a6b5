/*
 * Shows orders in a RecyclerView, one row per order with its processed date, its line-item titles
 * and its total with the currency code. The caller passes a whole list to setOrders, which
 * replaces the old list and redraws every row. Each row is built by OrderViewHolder and filled by
 * position from that list. A tap on a row sends the row's order to the listener given at
 * construction.
 */
package co.belvirex.app.order.utils.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.order.R
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexOrder

/**
 * The orders, one row each (date, items, total); a tap on a row tells [listener].
 */
class OrderAdapter(private val listener: OnOrderClickListener) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setOrders is first called.
     */
    private var orders: List<BelvirexOrder> = emptyList()

    fun setOrders(orders: List<BelvirexOrder>) {
        this.orders = orders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(parent)

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) = holder.bind(orders[position])

    override fun getItemCount() = orders.size

    inner class OrderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_order)) {

        fun bind(order: BelvirexOrder) = with(itemView) {
            // The pattern gives an abbreviated month, the day without a leading zero, a comma and
            // a four-digit year.
            findViewById<TextView>(R.id.orderDateTextView).text = order.processedAt.toString("MMM d, yyyy")
            // joinToString uses its default ", " separator, so titles A and B show as "A, B"; an
            // order with no titles shows empty text.
            findViewById<TextView>(R.id.orderItemsTextView).text = order.lineItemTitles.joinToString()
            // toPlainString writes the amount in full decimal form, never in exponent notation; an
            // amount of 12.50 with code USD shows as "12.50 USD".
            findViewById<TextView>(R.id.orderTotalTextView).text = "${order.totalPrice.toPlainString()} ${order.currencyCode}"
            // The click listener is set again on every bind, so a recycled row reports the order
            // it now shows, not the one it showed before.
            setSafeOnClickListener { listener.onOrderClick(order) }
        }
    }
}
