/*
 * Retrofit endpoints and Gson models for Okendo reviews. Both endpoints share one path, keyed by
 * the store id and by the product id after a shopify- prefix. Each returns a Call that the caller
 * must execute or enqueue.
 */
package co.belvirex.app.productdetails.utils.dataSources.okendo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Okendo's reviews API for one store: a product's reviews a page at a time with their totals, and
 * a new review.
 */
interface OkendoService {

    /**
     * Pass productId without the shopify- prefix, which the path adds; page picks which page of
     * reviews comes back.
     */
    @GET("stores/{storeId}/products/shopify-{productId}/reviews")
    fun getReviews(
        @Path("storeId") storeId: String,
        @Path("productId") productId: String,
        @Query("page") page: Int
    ): Call<OkendoReviewsResponse>

    /**
     * Returns Call<Void>, so only the response status tells whether it succeeded.
     */
    @POST("stores/{storeId}/products/shopify-{productId}/reviews")
    fun postReview(
        @Path("storeId") storeId: String,
        @Path("productId") productId: String,
        @Body review: OkendoReviewRequest
    ): Call<Void>
}

/**
 * Both parts are nullable, so a reply lacking either reads as null.
 */
data class OkendoReviewsResponse(
    @Expose @SerializedName("reviewAggregate") val reviewAggregate: OkendoReviewAggregate? = null,
    @Expose @SerializedName("reviews") val reviews: List<OkendoReview>? = null
)

data class OkendoReviewAggregate(
    @Expose @SerializedName("reviewCount") val reviewCount: Int = 0,
    @Expose @SerializedName("reviewAverageValue") val reviewAverageValue: Float = 0f
)

data class OkendoReview(
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("body") val body: String? = null,
    @Expose @SerializedName("rating") val rating: Float = 0f,
    @Expose @SerializedName("reviewer") val reviewer: OkendoReviewer? = null
)

/**
 * Used both by reviews read back and by new review requests.
 */
data class OkendoReviewer(
    @Expose @SerializedName("displayName") val displayName: String? = null,
    @Expose @SerializedName("email") val email: String? = null,
    @Expose @SerializedName("isVerified") val isVerified: Boolean = false
)

/**
 * Ratings are sent as Int but read back as Float in OkendoReview.
 */
data class OkendoReviewRequest(
    @Expose @SerializedName("rating") val rating: Int,
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("body") val body: String,
    @Expose @SerializedName("reviewer") val reviewer: OkendoReviewer
)
