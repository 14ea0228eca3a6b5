package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.search.utils.datasources.filter.algolia.CultureKingsAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/**
 * Filters come from the first enabled filter provider (Culture Kings' Algolia, then Algolia's
 * filter options); with none there are no filters.
 */
object FilterRepository : FilterRepositoryInterface {

    val dataSource: FilterDataSourceInterface?
        get() = when {
            CultureKingsAlgoliaFilterDataSource.isEnabled() -> CultureKingsAlgoliaFilterDataSource()
            DefaultAlgoliaFilterDataSource.isEnabled() -> DefaultAlgoliaFilterDataSource()
            else -> null
        }

    override suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        dataSource?.fetchFilterCategories(filterQuery).orEmpty()
}
