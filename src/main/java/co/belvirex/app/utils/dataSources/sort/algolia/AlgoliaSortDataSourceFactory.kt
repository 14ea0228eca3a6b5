/*
 * Chooses the collection sort source each time create is called. The result follows the isEnabled
 * check at that moment, and a new instance is built on every call.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface

/**
 * The Algolia sort data source that the settings call for: the Culture Kings one for that store,
 * else the default one.
 */
class AlgoliaSortDataSourceFactory {

    fun create(): CollectionSortDataSourceInterface =
        if (CultureKingsAlgoliaCollectionSortDataSource.isEnabled()) {
            CultureKingsAlgoliaCollectionSortDataSource()
        } else {
            DefaultAlgoliaCollectionSortDataSource()
        }
}
