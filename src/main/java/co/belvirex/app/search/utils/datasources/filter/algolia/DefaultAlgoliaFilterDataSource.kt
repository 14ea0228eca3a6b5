package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration

/**
 * Filters with the enabled Algolia integration's filter options, as its base does.
 */
class DefaultAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource() {

    companion object {
        fun isEnabled(): Boolean = IntegrationHelper.getIntegrationByTypeIfEnabled<AlgoliaIntegration>()
            ?.let { it.isConfigured() && !it.filterOptions.isNullOrEmpty() } == true
    }
}
