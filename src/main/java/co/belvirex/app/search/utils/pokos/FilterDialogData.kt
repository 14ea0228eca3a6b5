package co.belvirex.app.search.utils.pokos

import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/**
 * What the filter sheet shows: the categories that can be chosen from and the query whose filters
 * are already applied.
 */
data class FilterDialogData(
    val filterQuery: FilterQuery?,
    val filterCategories: List<FilterCategory>
)
