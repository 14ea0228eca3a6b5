/*
 * Fetches sort options for an optional related category from the search feature's sort repository.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.models.sort.BaseSortOption

class GetSortOptionsUseCase(belvirexBaseApplication: BelvirexBaseApplication) {

    private var filterRepository: SortRepositoryInterface

    /**
     * The field named filterRepository holds the sort repository, read from the application once
     * at construction.
     */
    init {
        val searchFeature = belvirexBaseApplication.searchFeature
        filterRepository = searchFeature.sortRepository
    }

    suspend operator fun invoke(relatedCategoryData: RelatedCategoryData?) : List<BaseSortOption> {
        return filterRepository.getSortOptions(relatedCategoryData)
    }

}
