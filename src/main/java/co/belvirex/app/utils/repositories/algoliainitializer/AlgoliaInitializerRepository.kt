package co.belvirex.app.utils.repositories.algoliainitializer

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration

/**
 * What the Algolia integration of the settings is used for.
 */
object AlgoliaInitializerRepository {

    /**
     * Collections are sorted and filtered through Algolia when the enabled integration turns its
     * collection pages on.
     */
    fun isEnabledForSortAndFilter(): Boolean =
        IntegrationHelper.getIntegrationsFromSettings()
            .filterIsInstance<AlgoliaIntegration>()
            .firstOrNull { it.enabled }
            ?.collectionPLPEnabled == true
}
