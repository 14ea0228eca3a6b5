/*
 * Backs the billing address screen by reading and writing the billing address through the checkout
 * repository. Saving updates the repository first and then calls saveBillingAddress in a
 * coroutine. Copying from shipping refreshes the checkout with the cart's products and then
 * reports success through the base class. Whether a store is selected decides both whether the
 * copy checkbox is shown and whether the email field is checked.
 */
package co.belvirex.app.address.modules.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

class BillingAddressViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    logger: LogInterface = Logger,
    private val cartRepository: CartRepositoryInterface = CartRepository
) : BaseAddressViewModel(analyticsHelper = analyticsHelper, logger = logger) {

    /**
     * True only when no store is selected, and the activity uses it to show or hide the checkbox
     * row.
     */
    val shouldShowCheckbox = !storeLocatorRepository.hasSelectedStore

    /**
     * This block runs before addressLiveData below is assigned, because property initializers and
     * init blocks execute in source order.
     */
    init {
        setCheckEmailField(shouldCheck = storeLocatorRepository.hasSelectedStore)
        checkForAuthenticatedUser()
    }

    /**
     * Chosen once at construction, so a later change to whether billing equals shipping does not
     * switch which LiveData is returned.
     */
    private val addressLiveData = getBillingAddress()
    override fun getAddressLiveData() = addressLiveData

    override fun saveAddress(address: CheckoutAddress) {
        checkoutRepository.updateBillingAddress(address)

        // The repository was already updated synchronously above, and this call runs in
        // viewModelScope, so it is cancelled if the view model is cleared.
        viewModelScope.launch {
            saveBillingAddress(address, this@BillingAddressViewModel)
        }
    }

    fun makeBillingSameAsShipping() {
        // With no shipping address loaded, billing stays unchanged, but the checkout is still
        // fetched and success is still reported.
        checkoutRepository.shippingAddressLiveData.value?.let { shippingAddress ->
            checkoutRepository.updateBillingAddress(shippingAddress)
        }

        viewModelScope.launch {
            checkoutRepository.fetchCheckout(cartRepository.products)
            onUpdateAddressSuccess()
        }
    }

    private fun getBillingAddress ():LiveData<CheckoutAddress>{
        // If it's equal to shipping address, return empty live data.
        return if (checkoutRepository.isBillingEqualsShipping()) {
            // A new MutableLiveData holds no value, so observers receive no address until
            // something sets one.
            MutableLiveData()
        } else {
            checkoutRepository.billingAddressLiveData
        }
    }
}
