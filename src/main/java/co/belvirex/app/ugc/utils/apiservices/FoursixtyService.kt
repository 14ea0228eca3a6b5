/*
 * Declares the Retrofit call for one site's timeline and the response that wraps its posts.
 */
package co.belvirex.app.ugc.utils.apiservices

import co.belvirex.datamodel.models.ugc.UGCImage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Foursixty's timeline API for one site: its posts, optionally only those tagging a product.
 */
interface FoursixtyService {

    /**
     * The site goes into the path; a null productId leaves the product_id query out, as Retrofit
     * skips null query values.
     */
    @GET("{site}/timeline/")
    suspend fun getTimeline(
        @Path("site") site: String,
        @Query("product_id") productId: String?
    ): FoursixtyTimelineResponse
}

data class FoursixtyTimelineResponse(
    @Expose @SerializedName("results") val results: List<UGCImage>? = null
)
