/*
 * Binds one filter category row: its title, its filter count and a nested list driven by the given
 * FilterAdapter. The expanded flag lives on the adapter rather than the holder, so a holder bound
 * again reads the right state from it when setupView runs. Tapping the bar flips that flag and
 * animates both the arrow and the list.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ViewHolderFilterCategoryBinding
import co.belvirex.app.search.utils.adapters.FilterAdapter
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible

class FilterCategoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(
    R.layout.view_holder_filter_category, false)) {

    private val binding: ViewHolderFilterCategoryBinding = ViewHolderFilterCategoryBinding.bind(itemView)

    fun setupView(filterAdapter: FilterAdapter) {
        with(binding) {
            name.text = filterAdapter.filterCategory.title
            // The count is shown in brackets, for example "(3)" for three filters.
            amount.text = "(" + filterAdapter.filterCategory.filters.size + ")"

            recyclerView.apply {
                adapter = filterAdapter
                setVisible(filterAdapter.isCategoryExpanded)
            }

            // Categories with no filters get no click listener and a disabled text colour, so they
            // cannot be expanded.
            if (filterAdapter.filterCategory.filters.isNotEmpty()) {
                barButton.setOnClickListener {

                    filterAdapter.isCategoryExpanded = !filterAdapter.isCategoryExpanded

                    if (filterAdapter.isCategoryExpanded) {
                        // -180 turns the arrow over for the expanded state, and 0 turns it back.
                        rotateArrowImage(-180f)
                        recyclerView.expandAnimation()
                    } else {
                        rotateArrowImage(0f)
                        recyclerView.collapseAnimation()
                    }
                }
            } else {
                name.setTextResourceColor(R.color.disabledFilter)
            }

        }
    }

    private fun rotateArrowImage(angle: Float) {
        with(binding.arrowImageView) {
            animate().apply {
                // The arrow rotates to an absolute angle over 500 ms, so repeated taps always end
                // at one of the same two positions.
                setDuration(500L)
                rotation(angle)
            }
        }
    }

}
