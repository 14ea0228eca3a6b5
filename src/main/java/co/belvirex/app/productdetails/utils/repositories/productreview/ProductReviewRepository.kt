/*
 * Reads and posts product reviews through the reviews integration's Retrofit service, and every
 * request sends the integration's key as the store id. The integration is looked up again on each
 * access, so a settings change applies to the next call. The service is created only once, on
 * first use. Both requests run asynchronously through enqueue, and one shared callback builder
 * routes each HTTP outcome to the caller's onSuccess or onError.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetails.utils.dataSources.okendo.OkendoReviewRequest
import co.belvirex.app.productdetails.utils.dataSources.okendo.OkendoReviewer
import co.belvirex.app.productdetails.utils.dataSources.okendo.OkendoReviewsResponse
import co.belvirex.app.productdetails.utils.dataSources.okendo.OkendoService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product reviews from the Okendo integration, its key naming the store.
 */
object ProductReviewRepository : ProductReviewRepositoryInterface {

    private val integration get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.OKENDO)

    private val service: OkendoService by lazy { RetrofitHelper.createService(IntegrationValues.OKENDO.url) }

    override val isEnabled: Boolean
        get() = integration != null

    override fun fetchProductReviews(
        productId: String,
        pageNo: Int,
        onSuccess: (ProductReview?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // With no integration a fetch is not an error: it reports null reviews, whereas
        // writeReview below reports an error instead.
        val storeId = integration?.key ?: return onSuccess(null)
        service.getReviews(storeId, productId, pageNo).enqueue(callback(onError) { response ->
            onSuccess(response?.toProductReview())
        })
    }

    override fun writeReview(
        productId: String,
        rating: Int,
        title: String,
        body: String,
        name: String,
        email: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val storeId = integration?.key ?: return onError(IllegalStateException("No reviews integration"))
        val review = OkendoReviewRequest(rating, title, body, OkendoReviewer(displayName = name, email = email))
        service.postReview(storeId, productId, review).enqueue(callback(onError) { onSuccess() })
    }

    /**
     * A non-2xx response goes to onError as an IllegalStateException carrying the code and the
     * error body, for example "HTTP 404: ...". A network failure passes its Throwable through, and
     * a success hands over the body, which may be null.
     */
    private fun <T> callback(onError: (Throwable) -> Unit, onSuccess: (T?) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) onSuccess(response.body()) else onError(IllegalStateException("HTTP ${response.code()}: ${response.errorBody()?.string()}"))
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
    }

    /**
     * A response without an aggregate gives total 0 and average 0f, and a null review list gives
     * no reviews. Missing titles, names and bodies become empty strings, and a missing verified
     * flag counts as false.
     */
    private fun OkendoReviewsResponse.toProductReview() = ProductReview(
        total = reviewAggregate?.reviewCount ?: 0,
        averageRating = reviewAggregate?.reviewAverageValue ?: 0f,
        reviews = reviews.orEmpty().map {
            Review(
                title = it.title.orEmpty(),
                user = it.reviewer?.displayName.orEmpty(),
                content = it.body.orEmpty(),
                score = it.rating,
                verifiedBuyer = it.reviewer?.isVerified ?: false
            )
        }
    )
}
