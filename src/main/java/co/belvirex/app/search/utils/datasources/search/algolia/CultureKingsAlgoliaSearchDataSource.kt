/*
 * Passes every member to the AlgoliaSearchDataSource object, so it shares that object's paging
 * state and its enabled check.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface

/**
 * Culture Kings searches its Algolia index as the general Algolia search does.
 */
class CultureKingsAlgoliaSearchDataSource : SearchDataSourceInterface by AlgoliaSearchDataSource {

    companion object {
        fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()
    }
}
