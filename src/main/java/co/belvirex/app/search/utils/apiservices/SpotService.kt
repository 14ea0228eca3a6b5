/*
 * A Retrofit declaration of the Spot search call, a POST whose body carries the search.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.models.responses.spot.SpotSearchResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface SpotService {

    @POST("search")
    suspend fun searchProducts(
        @Query("shop") domain: String,
        @Body request: SpotSearchRequest
    ): SpotSearchResponse
}
