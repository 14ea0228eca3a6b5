package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/**
 * Filters come from the enabled Algolia integration's filter options; without it there are no
 * filters.
 */
object FilterRepository : FilterRepositoryInterface {

    val dataSource: FilterDataSourceInterface?
        get() = when {
            DefaultAlgoliaFilterDataSource.isEnabled() -> DefaultAlgoliaFilterDataSource()
            else -> null
        }

    override suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        dataSource?.fetchFilterCategories(filterQuery).orEmpty()
}
