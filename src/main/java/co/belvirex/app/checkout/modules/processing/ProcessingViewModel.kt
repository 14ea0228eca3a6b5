/*
 * Runs one payment per view model and reports it through LiveData: setup snapshots the cart, then
 * a coroutine calls the checkout repository and moves checkoutStateLiveData to COMPLETE or
 * OUT_OF_STOCK, or fires an error event instead. The screen then asks the two should-methods and
 * reports the review outcome to analytics.
 */
package co.belvirex.app.checkout.modules.processing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.modules.dialogs.reviews.InAppReviewsManager
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Completes the native payment of the checkout: free checkouts without a card, the others with the
 * card entered; the products shown are the cart's as they were when paying began.
 */
class ProcessingViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val logger: LogInterface = Logger
) : ViewModel() {

    /**
     * Holds a string resource id, always the generic payment error message.
     */
    val errorLiveEvent = SingleLiveEvent<Int>()
    val userErrorLiveEvent = SingleLiveEvent<String>()
    /**
     * Set in setup to the cart snapshot and replaced only when an OutOfStockError arrives.
     */
    val productsLiveData = MutableLiveData<MutableList<CartItem>>()
    val checkoutStateLiveData = MutableLiveData<CheckoutState>()

    /** The challenge page of a payment that needs one, each page once. */
    val showSecurePaymentChallengeLiveData: LiveData<String> = MediatorLiveData<String>().apply {
        // Nulls and values equal to the current one are dropped, so a URL sent twice opens its
        // challenge once.
        addSource(checkoutRepository.showSecurePaymentChallengeLiveData) { url ->
            if (url != null && url != value) value = url
        }
    }

    /**
     * Never reset, so this view model pays at most once however often setup is called.
     */
    private var started = false

    fun setup(paymentType: PaymentType?) {
        // A recreated screen keeps the payment under way instead of paying again.
        if (started) return
        started = true
        checkoutStateLiveData.value = CheckoutState.PROCESSING
        // A new list of copied items, so the screen's rows are not the repository's list or item
        // objects.
        productsLiveData.value = cartRepository.products.map { it.copy() }.toMutableList()

        viewModelScope.launch {
            try {
                // A missing checkout or amount counts as zero; BigDecimal compares by value, so
                // 0.00 takes the free path and 0.01 the native one.
                val paymentDue = checkoutRepository.checkout?.paymentDue?.amountAsDecimal.orZero()
                if (paymentDue > BigDecimal.ZERO) {
                    checkoutRepository.completeNativeCheckout()
                } else {
                    checkoutRepository.completeFreeCheckout()
                }
                checkoutStateLiveData.value = CheckoutState.COMPLETE
            } catch (e: OutOfStockError) {
                // The error's products replace the snapshot, and the state switch comes after so
                // observers of the state find the new list ready.
                productsLiveData.value = e.products.toMutableList()
                checkoutStateLiveData.value = CheckoutState.OUT_OF_STOCK
            } catch (e: UserException) {
                // Caught before the general Exception so its message reaches the user instead of
                // the generic text; the state stays PROCESSING.
                logger.logError(Logger.getTAG(this@ProcessingViewModel), e.message.orEmpty(), e)
                userErrorLiveEvent.value = e.message
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@ProcessingViewModel), e.message.orEmpty(), e)
                // Any other failure shows the generic message and also leaves the state at
                // PROCESSING.
                errorLiveEvent.value = R.string.processing_payment_error
            }
        }
    }

    /** The review prompt comes after a completed order only, and only when the review service is here. */
    fun shouldShowReviewDialog(): Boolean =
        checkoutStateLiveData.value == CheckoutState.COMPLETE && InAppReviewsManager.isAvailable

    fun logInAppReviewPrompted(hasPrompted: Boolean) {
        analyticsHelper.logInAppReviewPrompted(hasPrompted)
    }

    /** Contact sharing opens by itself when the referral feature is in the app and asks for it. */
    fun shouldAutoPresentContactSharing(): Boolean = try {
        // isFirstLaunch is negated, so the helper is told whether the app has been launched
        // before.
        BelvirexBaseApplication.getInstance().referralFeature.contactSharingAutoPresentHelper
            .shouldAutoPresentContactSharing(!PreferencesHelper.getInstance().isFirstLaunch)
    } catch (e: ClassNotFoundException) {
        // Only ClassNotFoundException is turned into false; any other exception reaches the
        // caller.
        false
    }
}
