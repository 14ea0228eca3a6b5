/*
 * Creates a new address and assigns it to the subscription whose id is passed to setup, which must
 * run before any save. Setup also posts the toolbar title and button text.
 */
package co.belvirex.app.address.modules.subscription.create

import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import kotlinx.coroutines.launch

class CreateSubscriptionAddressViewModel: BaseSubscriptionAddressViewModel() {

    private var subscriptionId: Int? = null

    fun setup(subscriptionId: Int?) {
        this.subscriptionId = subscriptionId
        toolbarTitleLiveData.postValue(R.string.title_add_subscription_address)
        buttonTextLiveData.postValue(R.string.btn_create_subscription_address)
    }

    override fun saveAddress(address: CheckoutAddress) {
        viewModelScope.launch {
            try {
                // A null id reports an error before the loading state is shown.
                if (subscriptionId == null) {
                    onError()
                    return@launch
                }

                showLoading()

                // The returned address id is passed to the second call, which links the new
                // address to the subscription; an exception in either call goes to onError.
                val addressId = subscriptionsRepository.createAddress(subscriptionId!!, address)
                subscriptionsRepository.updateSubscriptionAddress(addressId, subscriptionId!!)

                onUpdateAddressSuccess()
            } catch (e: Exception) {
                onError()
            }
        }
    }
}
