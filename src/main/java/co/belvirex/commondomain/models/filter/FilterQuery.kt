/*
 * Describes a product listing request as either a collection or a search, each with optional
 * filter categories, sort option and related-category data.
 */
package co.belvirex.commondomain.models.filter

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.models.sort.BaseSortOption

sealed class FilterQuery(
    open val filterCategories: List<FilterCategory>?,
    open val sortOption: BaseSortOption?,
    open val relatedCategoryData: RelatedCategoryData?
) {

    /**
     * True only when some category holds at least one filter, so null categories or all-empty
     * filter lists give false.
     */
    val hasFilters: Boolean get() = filterCategories?.any { it.filters.isNotEmpty() } ?: false

    data class Collection(
        val collection: BelvirexCollection,
        override val filterCategories: List<FilterCategory>? = null,
        override val sortOption: BaseSortOption? = null,
        override val relatedCategoryData: RelatedCategoryData? = null
    ) : FilterQuery(filterCategories, sortOption, relatedCategoryData)

    data class Search(
        val query: String,
        override val filterCategories: List<FilterCategory>? = null,
        override val sortOption: BaseSortOption? = null,
        override val relatedCategoryData: RelatedCategoryData? = null
    ) : FilterQuery(filterCategories, sortOption, relatedCategoryData)

    /**
     * Defaults keep current values, so copy(sortOption = x) changes only the sort; note the
     * parameter order is sort first, unlike the constructors.
     */
    fun copy(
        sortOption: BaseSortOption? = this.sortOption,
        filterCategories: List<FilterCategory>? = this.filterCategories,
    ): FilterQuery {
        /**
         * Exhaustive over the sealed subtypes, so a new subtype needs its own branch here; the
         * collection or query and related data carry over unchanged.
         */
        return when (this) {
            is Collection -> Collection(collection, filterCategories, sortOption, relatedCategoryData)
            is Search -> Search(query, filterCategories, sortOption, relatedCategoryData)
        }
    }
}
