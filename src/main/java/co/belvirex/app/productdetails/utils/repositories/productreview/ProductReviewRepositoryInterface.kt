/*
 * The contract for product reviews: a flag that says whether reviews can be used, plus calls to
 * read one page of reviews and to send one review. Each call reports through an onSuccess or
 * onError lambda instead of returning a value.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview

interface ProductReviewRepositoryInterface {
    /** True while a reviews integration is enabled in the settings. */
    val isEnabled: Boolean

    /**
     * Page [pageNo] (from 1) of the reviews of the product with the raw id [productId], with the
     * product's review count and average.
     */
    fun fetchProductReviews(
        productId: String,
        pageNo: Int,
        onSuccess: (ProductReview?) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Sends a review of the product with the raw id [productId].
     */
    fun writeReview(
        productId: String,
        rating: Int,
        title: String,
        body: String,
        name: String,
        email: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    )
}
