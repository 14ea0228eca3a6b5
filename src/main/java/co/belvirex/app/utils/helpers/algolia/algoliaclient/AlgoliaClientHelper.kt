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
 * The Algolia client of the enabled Algolia integration (its application id and search key); its
 * OkHttp engine goes through [ServerConfig.interceptor]. Null indexes without a configured
 * integration.
 */
object AlgoliaClientHelper : AlgoliaClientHelperInterface {

    private var client: Pair<AlgoliaIntegration, ClientSearch>? = null

    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<AlgoliaIntegration>()
            ?.takeIf { it.isConfigured() }

    /** The client of the current integration, built again when the settings changed. */
    private val clientSearch: ClientSearch?
        get() {
            val current = integration ?: return null
            client?.takeIf { it.first.applicationId == current.applicationId && it.first.searchApiKey == current.searchApiKey }
                ?.let { return it.second }
            val newClient = ClientSearch(
                ConfigurationSearch(
                    applicationID = ApplicationID(current.applicationId.orEmpty()),
                    apiKey = APIKey(current.searchApiKey.orEmpty()),
                    engine = OkHttp.create { addInterceptor(ServerConfig.interceptor) }
                )
            )
            client = current to newClient
            return newClient
        }

    override val generalIndex: Index?
        get() = integration?.generalSearchIndexName?.let { getIndex(it) }

    override val merchandisingFacet: MerchandisingFacet?
        get() = integration?.merchandisingFacet

    override fun getIndex(indexName: String): Index? = clientSearch?.initIndex(IndexName(indexName))

    /** A fresh index object on the general search index. */
    fun getNewProductSearchIndex(): Index? = generalIndex
}
