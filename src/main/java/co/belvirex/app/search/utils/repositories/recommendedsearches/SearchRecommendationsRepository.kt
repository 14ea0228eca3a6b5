/*
 * Builds search recommendations from two Algolia indices named by the enabled, configured Algolia
 * integration: one yields search texts, the other collections. Popular and trending requests share
 * one fetch, and the trending one passes no typed text. The result's products list is always left
 * empty, which matches supportsProductPreview being false.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.utils.pokos.SearchRecommendations
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.search.MultipageSearchTab
import com.algolia.search.model.search.Query
import kotlinx.serialization.json.jsonPrimitive

/**
 * Recommendations from the enabled Algolia integration: search texts from its popular search index
 * (the hits' `query`), collections from its popular collections index (`id`, `handle`, `title`).
 */
object SearchRecommendationsRepository : SearchRecommendationsRepositoryInterface {

    /**
     * Read afresh on each access, so a settings change applies to the next fetch; null when the
     * integration is disabled or not configured.
     */
    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<AlgoliaIntegration>()?.takeIf { it.isConfigured() }

    /**
     * False when there is no integration or its popular index name is null or empty; the
     * collections index plays no part.
     */
    override val isEnabled: Boolean
        get() = !integration?.popularIndexName.isNullOrEmpty()

    override val supportsProductPreview: Boolean = false

    override suspend fun fetchPopularRecommendations(query: String, searchTab: MultipageSearchTab?) =
        fetch(query)

    override suspend fun fetchTrendingRecommendations(searchTab: MultipageSearchTab?) = fetch("")

    private suspend fun fetch(text: String): SearchRecommendations {
        // The two searches run one after the other; a missing index name or a result without hits
        // empties that part only.
        val searches = integration?.popularIndexName?.let { AlgoliaClientHelper.getIndex(it) }
            ?.search(Query(query = text))?.hitsOrNull.orEmpty()
            .mapNotNull { it.json["query"]?.jsonPrimitive?.content }
        val collections = integration?.popularCollectionsIndexName?.let { AlgoliaClientHelper.getIndex(it) }
            ?.search(Query(query = text))?.hitsOrNull.orEmpty()
            .mapNotNull { hit ->
                val id = hit.json["id"]?.jsonPrimitive?.content ?: return@mapNotNull null
                // A hit lacking any of id, handle or title is dropped rather than made into a
                // partial collection; the title fills both title and displayTitle.
                val handle = hit.json["handle"]?.jsonPrimitive?.content ?: return@mapNotNull null
                val title = hit.json["title"]?.jsonPrimitive?.content ?: return@mapNotNull null
                BelvirexCollection(id = id, handle = handle, title = title, displayTitle = title)
            }
        return SearchRecommendations(searches = searches, collections = collections)
    }
}
