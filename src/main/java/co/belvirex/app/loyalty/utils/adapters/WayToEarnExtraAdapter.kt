/*
 * Holds its own copy of the rows in items. bind replaces them all, while addItems and
 * dropLastItems change the tail and report just that range to RecyclerView.
 */
package co.belvirex.app.loyalty.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.loyalty.databinding.ItemWayToEarnExtraBinding
import co.belvirex.commondomain.models.WayToEarnExtra

/**
 * The rows of the ways to earn: each shows its name; tapping one with a page hands its URL to
 * [onItemClick].
 */
internal class WayToEarnExtraAdapter(
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<WayToEarnExtraAdapter.WayToEarnExtraViewHolder>() {

    private val items = mutableListOf<WayToEarnExtra>()

    fun bind(waysToEarnExtra: List<WayToEarnExtra>) {
        items.clear()
        items.addAll(waysToEarnExtra)
        notifyDataSetChanged()
    }

    fun addItems(waysToEarnExtra: List<WayToEarnExtra>) {
        val start = items.size
        items.addAll(waysToEarnExtra)
        // Inserted rows start at the old size: with 3 rows and 2 added, positions 3 and 4 are
        // reported.
        notifyItemRangeInserted(start, waysToEarnExtra.size)
    }

    fun dropLastItems(count: Int) {
        // Capped at the current size: dropping 7 from 5 rows removes all 5, and the reported range
        // starts at the new size, 0.
        val removed = count.coerceAtMost(items.size)
        repeat(removed) { items.removeAt(items.lastIndex) }
        notifyItemRangeRemoved(items.size, removed)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WayToEarnExtraViewHolder(
        ItemWayToEarnExtraBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: WayToEarnExtraViewHolder, position: Int) {
        val item = items[position]
        holder.binding.wayToEarnName.text = item.name
        // Reset on every bind so a reused holder taps through to its current item; an item without
        // a URL ignores the tap.
        holder.itemView.setOnClickListener { item.url?.let(onItemClick) }
    }

    class WayToEarnExtraViewHolder(val binding: ItemWayToEarnExtraBinding) : RecyclerView.ViewHolder(binding.root)
}
