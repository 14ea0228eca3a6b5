/*
 * Picks one sort data source the first time it is needed and sends every sort-options request to
 * it. Because dataSource is lazy on a singleton object, the enabled checks run only on first
 * access and the chosen source is kept from then on, so later changes to which source is enabled
 * are not seen.
 */
package co.belvirex.app.search.utils.repositories.sort

import co.belvirex.app.search.utils.datasources.sort.FastSimonSortDataSource
import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaCollectionSortDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.DefaultAlgoliaCollectionSortDataSource
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.models.sort.BaseSortOption

object SortRepository : SortRepositoryInterface {

    override val dataSource: CollectionSortDataSourceInterface by lazy {
        getEnabledDataSource()
    }

    override suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData?): List<BaseSortOption> =
        dataSource.getSortOptions(relatedCategoryData)

    /**
     * The checks run in order, so the first enabled source wins. ShopifyCollectionSortDataSource
     * is the fallback when none of the others is enabled.
     */
    private fun getEnabledDataSource(): CollectionSortDataSourceInterface {
        return when {
            CultureKingsAlgoliaCollectionSortDataSource.isEnabled() -> CultureKingsAlgoliaCollectionSortDataSource()
            DefaultAlgoliaCollectionSortDataSource.isEnabled() -> DefaultAlgoliaCollectionSortDataSource()
            FastSimonSortDataSource.isEnabled() -> FastSimonSortDataSource()
            else -> ShopifyCollectionSortDataSource
        }
    }
}
