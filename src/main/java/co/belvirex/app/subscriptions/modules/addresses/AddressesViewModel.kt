/*
 * Drives an address picker for one subscription: setup loads the subscription's stored address
 * through the repository, marks it selected, and publishes the locally cached addresses with the
 * selected one flagged. Picking a different address shows the save action, and saving sends the
 * chosen address id to the repository and makes it the stored one. The subscriptionId kept by
 * setup is needed by onActivityResult, addNewAddressClicked and saveClicked. Failures go through
 * onError, which logs and posts a user-facing error.
 */
package co.belvirex.app.subscriptions.modules.addresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.generics.suspendingSafeLet
import kotlinx.coroutines.launch

class AddressesViewModel(
    internal val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val logger: LogInterface = Logger
): BaseViewModel() {

    private var selectedAddress: CheckoutAddress? = null
    private var storedAddress: CheckoutAddress? = null
    private var subscriptionId: Int? = null

    val addressItemsLiveData = MutableLiveData<List<AddressItem>>()
    val showSaveLiveData = MutableLiveData<Boolean>()
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showNewAddressLiveEvent  = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent  = SingleLiveEvent<Unit>()

    fun setup(subscription: Subscription?) {
        // The elvis branch runs when safeLet yields null, which setup treats as missing
        // subscription data and reports as a generic error.
        subscription?.addressId.safeLet(subscription?.id) { addressId, id ->
            subscriptionId = id
            updateStoredAddress(addressId)
        } ?: onError()
    }

    fun onActivityResult() {
        viewModelScope.launch {
            try {
                // Refetches the subscription and reruns setup, so the stored address and list are
                // rebuilt; before setup has kept an id, this reports an error instead.
                subscriptionId?.let {
                    val subscription = subscriptionsRepository.getSubscription(it)
                    setup(subscription)
                } ?: onError()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun addressSelected(address: CheckoutAddress) {
        updateSelectedAddress(address)
    }

    fun addNewAddressClicked() {
        subscriptionId?.let {
            // Nothing is posted before setup has stored a subscriptionId.
            showNewAddressLiveEvent.postValue(it)
        }
    }

    fun saveClicked() {
        viewModelScope.launch {
            try {
                showLoading()

                // Needs both the selected address id and subscriptionId; otherwise onError posts a
                // generic error and also hides the loading shown above.
                selectedAddress?.id.suspendingSafeLet(subscriptionId) { addressId, subscriptionId ->
                    subscriptionsRepository.updateSubscriptionAddress(addressId, subscriptionId)
                    // The selection becomes the stored address, so save stays hidden until a
                    // different address is picked.
                    storedAddress = selectedAddress
                    showSaveLiveData.postValue(false)
                    hideLoading()
                    showSubscriptionUpdatedLiveEvent.postValue(Unit)
                } ?: onError()

            } catch (e: Exception) {
                onError(e)
            }
        }
    }


    internal fun updateStoredAddress(addressId: Int) {
        viewModelScope.launch {
            try {
                storedAddress = subscriptionsRepository.getAddress(addressId)
                // Selection is reset to the freshly loaded stored address, so the save flag starts
                // out false.
                updateSelectedAddress(storedAddress)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun updateSelectedAddress(address: CheckoutAddress?) {
        selectedAddress = address
        // Compared with ==, so picking the stored address again, or an equal copy of it, hides
        // save.
        showSaveLiveData.postValue(address != storedAddress)
        reloadAddresses()
    }

    private fun reloadAddresses() {
        // Each local address is flagged by equality with selectedAddress; if none is equal, no
        // item is flagged.
        addressItemsLiveData.postValue(subscriptionsRepository.getLocalAddresses().map {
            AddressItem(it, it == selectedAddress)
        })
        hideLoading()
    }

    private fun onError(exception: Exception? = null) {
        logger.logError(with(Logger) { this@AddressesViewModel.TAG }, exception?.message, exception)

        // A UserException keeps its message and message resource for display; any other exception,
        // or none, gives a default BelvirexError.
        val belvirexError = if (exception is UserException) {
            BelvirexError(exception.message, exception.messageRes)
        } else {
            BelvirexError()
        }

        hideLoading()
        showBelvirexErrorLiveEvent.postValue(belvirexError)
    }
}
