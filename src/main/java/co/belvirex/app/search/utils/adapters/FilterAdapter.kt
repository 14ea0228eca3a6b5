/*
 * A RecyclerView adapter that shows one category's filters as rows. Because filterCategory is
 * mutable, FilterCategoryAdapter can swap in a new category and rebind without building a new
 * adapter.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.viewholders.FilterViewHolder
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The filters of one category; a tap tells [onFilterClick] the category's title and the filter.
 */
class FilterAdapter(
    var filterCategory: FilterCategory,
    private val onFilterClick: (String, Filter) -> Unit
) : RecyclerView.Adapter<FilterViewHolder>() {

    /** Whether the category shows its filters; kept here so a rebound row keeps it. */
    var isCategoryExpanded = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(parent)

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // There is no range check, so the position must be below getItemCount, which reads the
        // same list.
        val filter = filterCategory.filters[position]
        holder.setupView(filter)
        // The title is read when the row is tapped, so it follows a swapped category. The filter
        // is the one captured at bind time.
        holder.itemView.setSafeOnClickListener { onFilterClick(filterCategory.title, filter) }
    }

    override fun getItemCount(): Int = filterCategory.filters.size
}
