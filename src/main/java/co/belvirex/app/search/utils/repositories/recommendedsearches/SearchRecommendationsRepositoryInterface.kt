/*
 * Contract for the search screen's recommendations, one call for typed text and one for none, both
 * optionally scoped to a search tab, plus flags for whether the source is enabled and previews
 * products.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.search.utils.pokos.SearchRecommendations
import co.belvirex.commondomain.models.search.MultipageSearchTab

interface SearchRecommendationsRepositoryInterface {

    val isEnabled: Boolean

    /** Whether the recommendations come with products to show before a search. */
    val supportsProductPreview: Boolean

    /** Recommendations for the text typed so far. */
    suspend fun fetchPopularRecommendations(query: String, searchTab: MultipageSearchTab?): SearchRecommendations

    /** Recommendations before anything is typed. */
    suspend fun fetchTrendingRecommendations(searchTab: MultipageSearchTab?): SearchRecommendations
}
