/*
 * Pages through a product's reviews for the reviews screen. init takes the product with its first
 * page, and each loadMoreReviews call fetches the next page and appends it to the LiveData the
 * screen observes. progressLiveData both drives the indicator and blocks overlapping loads.
 */
package co.belvirex.app.productdetails.modules.reviews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

/**
 * A product's reviews, a page at a time: the product page hands over the first page, and each
 * further page is appended until all [ProductReview.total] reviews are in.
 */
class ReviewsViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val logger: LogInterface = Logger
) : ViewModel() {

    val productWithReviewLiveData = MutableLiveData<ProductWithReview>()
    val progressLiveData = MutableLiveData(false)

    /**
     * Starts at 2 because init already supplies page 1; it advances only after a page arrives.
     */
    private var nextPage = 2

    fun init(productWithReview: ProductWithReview) {
        productWithReviewLiveData.value = productWithReview
    }

    /**
     * Ignored while a page loads or once every review is listed; a failed page is logged and may be
     * asked for again.
     */
    fun loadMoreReviews() {
        val current = productWithReviewLiveData.value ?: return
        if (progressLiveData.value == true || current.review.reviews.size >= current.review.total) return
        // Set before launch, so a second call made before the fetch finishes returns early at the
        // check above.
        progressLiveData.value = true
        viewModelScope.launch {
            try {
                val page = SuspendAsyncHelper.runAsSuspendAsync<ProductReview?> { onSuccess, onError ->
                    productReviewRepository.fetchProductReviews(RawIdHelper.rawId(current.product), nextPage, onSuccess, onError)
                }
                // A null page counts as empty. For example, with 20 of a promised 25 reviews
                // listed, an empty page sets total to 20, so the next call returns at once.
                val reviews = page?.reviews.orEmpty()
                // An empty page ends the list even if the total promised more.
                val total = if (reviews.isEmpty()) current.review.reviews.size else current.review.total
                productWithReviewLiveData.value = current.copy(review = current.review.copy(reviews = current.review.reviews + reviews, total = total))
                // Not advanced on failure, so the next call asks for the same page again.
                nextPage++
            } catch (exception: Exception) {
                logger.logError("ReviewsViewModel", "Failed to load reviews page $nextPage", exception)
            }
            // Cleared after success and failure alike, which lets later calls through.
            progressLiveData.value = false
        }
    }
}

fun ReviewsActivity.reviewsViewModel(): ReviewsViewModel = ViewModelProvider(this)[ReviewsViewModel::class.java]
