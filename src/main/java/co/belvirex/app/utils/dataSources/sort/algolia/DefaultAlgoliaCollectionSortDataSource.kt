/*
 * Provides Algolia collection sorting with no query or fetch logic of its own. It relies on the
 * base class for all behaviour and runs setup() once at construction, while isEnabled decides
 * whether the settings allow it.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository

@Deprecated(
    "Will move to search module",
    replaceWith = ReplaceWith("co.belvirex.search.<someSubPackage>.<nameOfThisFile>")
)
/**
 * Only the client helper is passed up; the products data source is left to the base class default.
 */
class DefaultAlgoliaCollectionSortDataSource(
    algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : BaseAlgoliaCollectionSortDataSource(
    algoliaClientHelper = algoliaClientHelper,
) {

    init {
        setup()
    }

    companion object {

        fun isEnabled(): Boolean {
            val algoliaIntegration = IntegrationHelper.getIntegrationsFromSettings().firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            // Requires an enabled, configured Algolia integration with at least one sort option
            // and the initializer repository's sort-and-filter flag; with no matching integration
            // it returns false.
            return algoliaIntegration?.let { it.enabled && it.isConfigured() && !it.sortOptions.isNullOrEmpty() && AlgoliaInitializerRepository.isEnabledForSortAndFilter() } ?: false
        }

    }
}
