/*
 * Holds the state behind a filter bottom sheet: the categories shown, selection toggling, and
 * building a filter query on apply. updateFilterCategories has to run first, because later calls
 * read the category list back from the LiveData value it posts. Toggles and clears change Filter
 * objects in place and post only the affected categories to the second LiveData.
 */
package co.belvirex.app.search.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory

class FilterDialogBottomSheetViewModel : ViewModel() {

    private val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    private val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    private var applyFilterCallback: ((FilterQuery?) -> Unit)? = null
    private var filterDialogData: FilterDialogData? = null

    fun getFilterCategoriesLiveData(): MutableLiveData<List<FilterCategory>> =
        filterCategoriesLiveData

    fun getUpdateCategoriesLiveData(): MutableLiveData<List<FilterCategory>> =
        updateCategoriesLiveData

    /**
     * Without this call, applyFilters still builds the query but invokes nothing.
     */
    fun init(applyFilterCallback: ((FilterQuery?) -> Unit)) {
        this.applyFilterCallback = applyFilterCallback
    }

    fun updateFilterCategories(filterDialogData: FilterDialogData) {
        this.filterDialogData = filterDialogData
        // Previous selections are flattened across all categories, so a match does not depend on
        // category; with no prior query every filter becomes unselected.
        setPreviousSelectedFilters(
            filterDialogData.filterCategories,
            filterDialogData.filterQuery?.filterCategories?.flatMap { it.filters } ?: emptyList()
        )
        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(category: String, filter: Filter) {
        // The toggle mutates the Filter object itself; if no category with this title contains it,
        // nothing is posted.
        filter.isSelected = !filter.isSelected
        filterCategoriesLiveData.value?.firstOrNull {
            it.title == category && it.filters.contains(filter)
        }?.let {
            updateCategoriesLiveData.postValue(listOf(it))
        }
    }

    // Marks each available filter as selected if it matches one of the previously applied filters
    private fun setPreviousSelectedFilters(
        availableFilters: List<FilterCategory>,
        selectedFilters: List<Filter>
    ) {
        val allFilters = availableFilters.flatMap {
            it.filters
        }
        for (filter in allFilters) {
            // A filter counts as previously applied only when title, image and tag all match.
            val matchingSelectedFilter = selectedFilters.find {
                it.title == filter.title && it.image == filter.image && it.tag == filter.tag
            }
            filter.isSelected = matchingSelectedFilter != null
        }
    }

    fun applyFilters() {
        val categories = filterCategoriesLiveData.value ?: return
        // Categories without filters are dropped, and the rest keep only their selected filters,
        // e.g. a category with three filters and one selected becomes a copy holding one.
        val selectedCategories = categories
            .filter { it.filters.isNotEmpty() }
            .map { category ->
                category.copy().apply {
                    filters = category.filters.filter { it.isSelected }
                }
            }

        // With no query in the dialog data this is null, and the callback receives null.
        val newFilterQuery = filterDialogData?.filterQuery?.copy(
            filterCategories = selectedCategories
        )
        applyFilterCallback?.invoke(newFilterQuery)
    }

    fun clearFilters() {
        val categories = filterCategoriesLiveData.value ?: return
        // Deselects every filter as a side effect while keeping only categories that had at least
        // one selection.
        val clearedCategories = categories
            .filter {
                val cleared = it.filters.filter { it.isSelected }
                it.filters.forEach {
                    it.isSelected = false
                }
                cleared.isNotEmpty()
            }
        // Nothing is posted when no filter was selected.
        if (clearedCategories.isNotEmpty()) {
            updateCategoriesLiveData.postValue(clearedCategories)
        }
    }
}
