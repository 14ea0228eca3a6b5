/*
 * Fetches product badges for the current app over a Retrofit service and turns any failure into a
 * logged null result. fetchBadges builds a new ProductBadgingService through getClient on each
 * call and asks it for the badges of appSwitchRepository.currentAppId. getClient picks the
 * production or staging base URL from the build flag and sends a JSON content type header.
 */
package co.belvirex.app.utils.dataSources.productbadges

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.commondomain.productbadges.network.ProductBadgingService
import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

class ProductBadgesDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository,
    private val logger: LogInterface = Logger
) : ProductBadgesDataSourceInterface {

    companion object {
        private const val PROD_URL = "https://api.production.example/"
        private const val STAGING_URL = "https://api.staging.example/"
    }

    /**
     * Any Exception, whether from building the client or from the request, is logged and not
     * rethrown, so callers must treat null as a failed fetch.
     */
    override suspend fun fetchBadges(): ProductBadgesResponse? {
        return try {
            getClient().getConsumerBadges(appSwitchRepository.currentAppId)
        } catch (e: Exception) {
            // TAG is an extension member of Logger, so Logger is brought into scope with with()
            // while this data source is the receiver the tag is read for.
            logger.logError(with(Logger) { this@ProductBadgesDataSource.TAG }, "Error fetching product badges", e)
            null
        }
    }

    /**
     * Nothing is cached, so each fetch creates a fresh client and service proxy.
     */
    private fun getClient(): ProductBadgingService {
        val httpClientAdapterEntries = listOf(
            Pair("Content-Type", "application/json")
        )

        // Any build where isBelvirexProd is false goes to the staging host.
        val baseUrl = if (buildConfigUtil.isBelvirexProd) PROD_URL else STAGING_URL

        return retrofitHelper.createClient(
            baseUrl,
            httpClientAdapterEntries
        ).create(ProductBadgingService::class.java)
    }
}
