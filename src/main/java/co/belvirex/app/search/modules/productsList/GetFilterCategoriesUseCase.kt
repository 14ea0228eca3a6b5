/*
 * Forwards a filter query to the search feature's filter repository and returns the categories it
 * reports.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

class GetFilterCategoriesUseCase(belvirexBaseApplication: BelvirexBaseApplication) {

    private var filterRepository: FilterRepositoryInterface

    /**
     * The repository is read from the application once, at construction, so this instance keeps
     * using that same repository for every call.
     */
    init {
        val searchFeature = belvirexBaseApplication.searchFeature
        filterRepository = searchFeature.filterRepository
    }

    suspend operator fun invoke(filterQuery: FilterQuery) : List<FilterCategory> {
        return filterRepository.getFilterCategories(filterQuery)
    }

}
