/*
 * Builds one Algolia search client for the first enabled, configured Algolia integration in the
 * settings, caches it, and hands out indexes from it. The integration is read from the settings on
 * every access, so a settings change takes effect on the next call. The client is rebuilt only
 * when the application id differs from the one it was built with.
 */
package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.ServerConfig
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.algolia.MerchandisingFacet
import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import io.ktor.client.engine.okhttp.OkHttp

/**
 * The Algolia search client of the enabled and configured Algolia integration in the settings
 * (none without one). Its requests go through the app's OkHttp interceptor.
 */
object AlgoliaClientHelper : AlgoliaClientHelperInterface {

    /**
     * Read again from the settings on each access. It is null when no integration is both enabled
     * and configured.
     */
    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegrationsFromSettings()
            .filterIsInstance<AlgoliaIntegration>()
            .firstOrNull { it.enabled && it.isConfigured() }

    private var client: ClientSearch? = null
    private var clientApplicationId: String? = null

    private fun client(): ClientSearch? {
        val integration = integration ?: return null
        val applicationId = integration.applicationId ?: return null
        // Rebuilds when there is no client yet or when the application id has changed: a client
        // built for id A is replaced once the settings name id B. A changed search key with the
        // same id keeps the old client.
        if (client == null || clientApplicationId != applicationId) {
            client = ClientSearch(
                ConfigurationSearch(
                    applicationID = ApplicationID(applicationId),
                    apiKey = APIKey(integration.searchApiKey.orEmpty()),
                    engine = OkHttp.create { addInterceptor(ServerConfig.interceptor) },
                )
            )
            clientApplicationId = applicationId
        }
        return client
    }

    /**
     * Prefers the merchandising index name and falls back to the search index name. It is null
     * when neither name is set or when no client can be built.
     */
    override val generalIndex: Index?
        get() = (integration?.generalMerchandisingIndex ?: integration?.generalSearchIndexName)?.let { getIndex(it) }

    override val newProductSearchIndex: Index?
        get() = integration?.generalSearchIndexName?.let { getIndex(it) }

    override val merchandisingFacet: MerchandisingFacet?
        get() = integration?.merchandisingFacet

    /**
     * Null whenever client() returns null, which happens when there is no usable integration or no
     * application id.
     */
    override fun getIndex(indexName: String): Index? = client()?.initIndex(IndexName(indexName))
}
