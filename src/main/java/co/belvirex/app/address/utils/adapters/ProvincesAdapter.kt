/*
 * Shows provinces as one-line rows in a RecyclerView and forwards a tap with that row's province
 * to the listener. As a ListAdapter, it diffs each submitted list, and strings compare by value,
 * so rows whose province stays are kept.
 */
package co.belvirex.app.address.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.address.utils.listeners.ProvinceClickListener

/**
 * The provinces to pick from, one text row each.
 */
class ProvincesAdapter(private val listener: ProvinceClickListener) :
    ListAdapter<String, ProvincesAdapter.ViewHolder>(DIFF) {

    /**
     * The root of simple_list_item_1 is a TextView, which makes this cast hold.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val province = getItem(position)
        holder.text.text = province
        // The click listener is set again on every bind, so a recycled row always reports the
        // province it shows now.
        holder.text.setOnClickListener { listener.onProvinceClicked(province) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
