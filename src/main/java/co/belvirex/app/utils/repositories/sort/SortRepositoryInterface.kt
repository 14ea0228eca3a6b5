package co.belvirex.app.utils.repositories.sort

import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.models.sort.BaseSortOption

interface SortRepositoryInterface {
    val dataSource: CollectionSortDataSourceInterface

    /**
     * @param relatedCategoryData the collection filter that sorting is applied on, or null.
     */
    suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData?=null): List<BaseSortOption>
}
