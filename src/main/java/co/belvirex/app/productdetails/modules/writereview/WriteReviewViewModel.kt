/*
 * Validates a review form and hands a complete one to the review repository, reporting to the
 * screen through three LiveData fields. A valid submit turns progress on; the repository's success
 * or error callback then turns it off and fires the matching event. Both callbacks use postValue,
 * which LiveData accepts from any thread.
 */
package co.belvirex.app.productdetails.modules.writereview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Sends a review of one product to the reviews integration.
 */
class WriteReviewViewModel(
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository
) : ViewModel() {

    /**
     * False until a valid submit, then true until a repository callback runs.
     */
    val progressLiveData = MutableLiveData(false)
    val reviewSentLiveEvent = SingleLiveEvent<Unit>()
    val errorLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Every field is required and the rating runs from 1 to 5; an incomplete review is not sent and
     * reports an error.
     */
    fun submit(product: Storefront.Product, rating: Int, title: String, body: String, name: String, email: String) {
        // For example, rating 0 or 6, or a title of only spaces, lands here without ever showing
        // progress.
        if (rating !in 1..5 || listOf(title, body, name, email).any { it.isBlank() }) {
            errorLiveEvent.value = Unit
            return
        }
        // Set with value rather than postValue, so submit must run on the main thread.
        progressLiveData.value = true
        productReviewRepository.writeReview(
            productId = RawIdHelper.rawId(product),
            rating = rating,
            title = title,
            body = body,
            name = name,
            email = email,
            onSuccess = {
                progressLiveData.postValue(false)
                reviewSentLiveEvent.postValue(Unit)
            },
            onError = {
                progressLiveData.postValue(false)
                errorLiveEvent.postValue(Unit)
            }
        )
    }
}
