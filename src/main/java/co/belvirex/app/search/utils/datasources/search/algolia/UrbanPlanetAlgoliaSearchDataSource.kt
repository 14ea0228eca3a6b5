/*
 * Delegates everything to the AlgoliaSearchDataSource object, sharing its page state and enabled
 * check.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface

/**
 * Urban Planet's stores search their Algolia index as the general Algolia search does.
 */
object UrbanPlanetAlgoliaSearchDataSource : SearchDataSourceInterface by AlgoliaSearchDataSource {

    fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()
}
