/*
 * Holds one FilterAdapter per category row and passes each to its FilterCategoryViewHolder.
 * updateCategories swaps new category data into the matching adapters. Both the inner filter rows
 * and the outer category row are then redrawn.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.viewholders.FilterCategoryViewHolder
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory

/**
 * The filter categories of the filter sheet, each with its filters ([FilterAdapter]).
 */
class FilterCategoryAdapter(
    categories: List<FilterCategory>,
    private val onFilterClick: (String, Filter) -> Unit
) : RecyclerView.Adapter<FilterCategoryViewHolder>() {

    /**
     * These are built once from the constructor's list. Later updates can change a row's contents
     * but never add, remove or reorder rows.
     */
    private val filterAdapters = categories.map { FilterAdapter(it, onFilterClick) }

    /** Redraws the categories (matched by title) whose filters changed. */
    fun updateCategories(categories: List<FilterCategory>) {
        categories.forEach { category ->
            val index = filterAdapters.indexOfFirst { it.filterCategory.title == category.title }
            if (index >= 0) {
                filterAdapters[index].filterCategory = category
                // Both calls are needed: the first redraws the filter rows inside the category,
                // and the second rebinds the category row itself.
                filterAdapters[index].notifyDataSetChanged()
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterCategoryViewHolder(parent)

    override fun onBindViewHolder(holder: FilterCategoryViewHolder, position: Int) {
        // The holder gets the adapter object itself, so the same adapter instance persists across
        // rebinds.
        holder.setupView(filterAdapters[position])
    }

    override fun getItemCount(): Int = filterAdapters.size
}
