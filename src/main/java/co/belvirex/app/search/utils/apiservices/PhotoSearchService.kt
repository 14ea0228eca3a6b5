/*
 * A Retrofit declaration of the photo search call: a POST to the search path with the key as a
 * query parameter.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.requests.PhotoSearchRequest
import co.belvirex.app.search.models.responses.photosearch.PhotoSearchResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The image search host: the products that a photo (or a photo's URL) shows.
 */
interface PhotoSearchService {

    /**
     * key may be null, in which case Retrofit leaves the key parameter out of the URL.
     */
    @POST("search")
    suspend fun search(
        @Query("key") key: String?,
        @Body request: PhotoSearchRequest
    ): PhotoSearchResponse
}
