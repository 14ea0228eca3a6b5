/*
 * Picks the filter data source of whichever provider is enabled in the settings, checked in a
 * fixed order, and hands out the same instance while that provider stays enabled, so paging state
 * lasts between calls. Filter categories come from that source, and are an empty list when no
 * provider is enabled.
 */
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

    /**
     * The source handed out last; it is replaced when the enabled provider changes, and set to
     * null when none is.
     */
    private var enabledDataSource: FilterDataSourceInterface? = null

    /**
     * The enabled provider's data source, the same one while that provider stays enabled, so it
     * keeps its paging between the pages of a list.
     */
    val dataSource: FilterDataSourceInterface?
        get() = when {
            // The as? cast reuses the held source only if it has this provider's type; after a
            // switch from the other provider a new instance starts with no paging.
            CultureKingsAlgoliaFilterDataSource.isEnabled() ->
                enabledDataSource as? CultureKingsAlgoliaFilterDataSource ?: CultureKingsAlgoliaFilterDataSource()
            DefaultAlgoliaFilterDataSource.isEnabled() ->
                enabledDataSource as? DefaultAlgoliaFilterDataSource ?: DefaultAlgoliaFilterDataSource()
            else -> null
        }.also { enabledDataSource = it }

    override suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        dataSource?.fetchFilterCategories(filterQuery).orEmpty()
}
