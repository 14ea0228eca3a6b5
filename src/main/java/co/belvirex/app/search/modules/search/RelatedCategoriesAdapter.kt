/*
 * Shows a list of RelatedCategory items in the given RecyclerView, one inflated row per item, and
 * passes each row's click to the shared listener through RelatedCategoriesViewHolder.
 */
package co.belvirex.app.search.modules.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.databinding.ItemRelatedCategoriesBinding
import co.belvirex.commondomain.models.RelatedCategory

class RelatedCategoriesAdapter(
    private val recyclerView: RecyclerView,
    private val listener: RelatedCategoriesViewHolderListener
) : RecyclerView.Adapter<RelatedCategoriesViewHolder>(), RelatedCategoriesAdapterInterface {
    /**
     * Assigning a new list attaches this adapter to the RecyclerView again instead of calling any
     * notify method, so the RecyclerView drops its current rows and lays out again from the new
     * list.
     */
    override var list: List<RelatedCategory> = listOf()
        set(value) {
            recyclerView.adapter = this
            field = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedCategoriesViewHolder {
        return RelatedCategoriesViewHolder(
            ItemRelatedCategoriesBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            listener
        )
    }

    override fun onBindViewHolder(holder: RelatedCategoriesViewHolder, position: Int) {
        // Each bind replaces the row's click handler, so a recycled row always reports the item it
        // currently shows.
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size
}
