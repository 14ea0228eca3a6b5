/*
 * Contract for loading the filter categories that fit a product query. It suspends, so callers
 * need a coroutine.
 */
package co.belvirex.app.utils.repositories.filter

import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

interface FilterRepositoryInterface {

    /**
     * The filter categories that the products of [filterQuery] can be narrowed by.
     */
    suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory>
}
