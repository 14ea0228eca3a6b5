/*
 * Keeps the shipping methods offered at checkout and applies the user's choice. getShippingMethods
 * fills shippingMethodsLiveData in one of two ways: from estimated delivery dates when order
 * tracking is enabled and the checkout has a shipping address, or else by mapping the repository's
 * current shipping rates. A failed estimate falls back to that mapping. Selecting a method updates
 * the selection flags, sends its rate to the checkout repository and then refetches the checkout.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.orderTracking.OrderTrackingRepository
import co.belvirex.app.utils.repositories.orderTracking.OrderTrackingRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

class ShippingMethodsViewModel(
    private val logger: LogInterface = Logger,
    private val orderTrackingRepository: OrderTrackingRepositoryInterface = OrderTrackingRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository
) : BaseViewModel() {

    val errorLiveEvent = SingleLiveEvent<Int>()
    val shippingMethodsLiveData = MutableLiveData<List<ShippingMethod>>()

    /**
     * Suspends, so the caller must supply the coroutine scope.
     */
    suspend fun onShippingMethodSelected(
        shippingMethod: ShippingMethod
    ) {
        showLoading()

        // Flags change before the rate update and are not reverted if that update throws.
        deselectPreviousShippingMethod(shippingMethod)

        try {
            checkoutRepository.updateShippingRate(shippingMethod.shippingRate)
        } catch (error: Exception) {
            logger.logError(Logger.getTAG(this), "Error updating shipping rate", error)
            // string resource id of the shipping rate update error message
            errorLiveEvent.postValue(2131820738)
        } finally {
            // Runs after success or failure, so the checkout is always refreshed from the cart's
            // products before loading is hidden.
            checkoutRepository.fetchCheckout(cartRepository.products)
            hideLoading()
        }
    }

    fun getShippingMethods() {
        showLoading()

        val checkout = checkoutRepository.checkout
        val shippingAddress = checkout?.shippingAddress

        // Both conditions are needed; a checkout without a shipping address uses the plain rate
        // mapping.
        if (orderTrackingRepository.isEnabled() && shippingAddress != null) {
            getEstimatedDelivery()
        } else {
            convertShippingRates()
        }
    }

    /**
     * Convert shipping rates into shipping methods and post them
     */
    private fun convertShippingRates() {
        // If no rates have been loaded, nothing is posted and the list keeps its previous value,
        // but loading is still hidden.
        checkoutRepository.shippingRatesLiveData.value?.let { shippingRates ->
            val shippingMethods = shippingRates.map { shippingRate ->
                checkoutRepository.mapShippingRateToShippingMethod(shippingRate)
            }

            shippingMethodsLiveData.postValue(shippingMethods)
        }

        hideLoading()
    }

    /**
     * Get the shipping methods with their estimated delivery dates
     */
    private fun getEstimatedDelivery() {
        // The result arrives asynchronously and the work is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            try {
                val shippingMethods = checkoutRepository.getEstimatedDeliveryDates()
                shippingMethodsLiveData.postValue(shippingMethods)
                hideLoading()
            } catch (exception: Exception) {
                // fallback to the default shipping rates
                convertShippingRates()
                hideLoading()
            }
        }
    }

    private fun deselectPreviousShippingMethod(
        newShippingMethod: ShippingMethod
    ) {
        // Mutates the same objects already held by the LiveData. For example, with [A selected,
        // B], choosing B gives A false and B true. Choosing C, which is not equal to any item,
        // only clears A.
        val shippingMethods = shippingMethodsLiveData.value.orEmpty()
        val previouslySelectedShippingMethod =
            shippingMethods.firstOrNull { it.isSelected && it != newShippingMethod }
        val newSelectedShippingMethod = shippingMethods.firstOrNull { it == newShippingMethod }

        previouslySelectedShippingMethod?.isSelected = false
        newSelectedShippingMethod?.isSelected = true

        shippingMethodsLiveData.postValue(shippingMethods)
    }
}
