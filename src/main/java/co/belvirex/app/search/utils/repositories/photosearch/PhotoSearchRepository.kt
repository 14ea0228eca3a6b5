package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Photo search is offered when the settings enable the Syte visual search integration.
 */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {

    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SYTE) != null
}
