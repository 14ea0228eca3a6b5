/*
 * A Retrofit declaration of Searchanise's results call, which pages with a start index and a
 * maximum count.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.responses.searchanise.SearchaniseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchaniseService {

    /**
     * items defaults to true, so callers such as SearchaniseDataSource that omit it still ask for
     * items.
     */
    @GET("getresults")
    suspend fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") query: String,
        @Query("startIndex") startIndex: Int,
        @Query("maxResults") maxResults: Int,
        @Query("items") items: Boolean = true
    ): SearchaniseResponse
}
