/*
 * Loads an existing subscription address into the edit form and saves changes under the same id.
 * setup stores the id, fetches the address, selects its country when one is available and posts
 * the address, title and button text. saveAddress reuses the stored id.
 */
package co.belvirex.app.address.modules.subscription.edit

import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import kotlinx.coroutines.launch

class EditSubscriptionAddressViewModel: BaseSubscriptionAddressViewModel() {

    private var addressId: Int? = null

    fun setup(addressId: Int?) {
        viewModelScope.launch {
            try {
                this@EditSubscriptionAddressViewModel.addressId = addressId.orZero()
                val address = subscriptionsRepository.getAddress(addressId.orZero())
                // A null address skips country selection but is still posted to the form.
                address?.safeCountryCode()?.let { countrySelected(it) }
                addressLiveData.postValue(address)
                toolbarTitleLiveData.postValue(R.string.title_edit_subscription_address)
                buttonTextLiveData.postValue(R.string.btn_update_subscription_address)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    override fun saveAddress(address: CheckoutAddress) {
        viewModelScope.launch {
            try {
                showLoading()
                // The id stored in setup is passed to copy as its first argument, so the update is
                // built with the id captured when the address was loaded.
                subscriptionsRepository.updateAddress(address.copy(this@EditSubscriptionAddressViewModel.addressId))
                onUpdateAddressSuccess()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}
