/*
 * Reads the UGC posts of the site named by the integration's key, and reports the feature enabled
 * only when that key is non-empty.
 */
package co.belvirex.app.ugc.utils.repositories

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.ugc.utils.apiservices.FoursixtyService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.ugc.UGCImage

/**
 * The shop's UGC from the shoppable Instagram (Foursixty) integration, its key naming the site.
 */
object UGCRepository : UGCRepositoryInterface {

    /**
     * A getter, not a stored value: the integration is looked up again on every use.
     */
    private val integration get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SHOPPABLE_INSTAGRAM)

    /**
     * Built once, on first use, from the integration's url.
     */
    private val service: FoursixtyService by lazy { RetrofitHelper.createService(IntegrationValues.SHOPPABLE_INSTAGRAM.url) }

    override val isEnabled: Boolean
        get() = integration?.key.isNullOrEmpty().not()

    override suspend fun getUGCImages(productRawId: String?): List<UGCImage> {
        // No site means no request: an empty list is returned at once.
        val site = integration?.key?.takeIf { it.isNotEmpty() } ?: return emptyList()
        return service.getTimeline(site, productRawId).results.orEmpty()
    }
}
