/*
 * Saves the shopper's address as both the checkout's shipping and billing address. It reports
 * success through an event that says whether the cart currency changed. The form starts from the
 * repository's shipping address, or from an empty CheckoutAddress when there is none. Guests must
 * give an email, which becomes the contact email. saveAddress checks the country first, then
 * updates the address and contact email, fetches the checkout again and compares the cart currency
 * before and after.
 */
package co.belvirex.app.address.modules.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.launch

/**
 * The shipping address form of the checkout: the address is set as the checkout's shipping and
 * billing address; the success event tells whether the cart's currency changed with it.
 */
class ShippingAddressViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository
) : BaseAddressViewModel(checkoutRepository = checkoutRepository) {

    /**
     * True when the cart's currency after saving differs from the one before.
     */
    val shippingAddressUpdateSuccessfulLiveEvent = SingleLiveEvent<Boolean>()

    private val addressLiveData: LiveData<CheckoutAddress> =
        checkoutRepository.shippingAddressLiveData.map { it ?: CheckoutAddress() }

    init {
        // A guest gives the checkout's contact email here; a customer's comes with the sign-in.
        setCheckEmailField(shouldCheck = !UserRepository.isUserLoggedIn())
        // Loads the signed-in customer's email, if any, to prefill the form.
        checkForAuthenticatedUser()
    }

    override fun getAddressLiveData() = addressLiveData

    override fun saveAddress(address: CheckoutAddress) {
        // A country the checkout rejects shows its message straight away, with no loading
        // indicator and no network call.
        val countryValidation = checkoutRepository.validateShippingCountry(address.countryCode)
        if (countryValidation is ShippingFieldValidation.Invalid) {
            errorLiveEvent.postValue(countryValidation.messageRes)
            return
        }
        showLoading()
        viewModelScope.launch {
            // Taken before the update, since a new shipping country can change the cart's currency.
            val lastCurrency = cartRepository.currency()
            try {
                checkoutRepository.updateShippingAndBillingAddress(address)
                updateContactEmail(address)
                // Fetched again for the shipping rates of the new address.
                checkoutRepository.fetchCheckout(cartRepository.products)
                hideLoading()
                // For example, "USD" before and "CAD" after posts true, while the same currency
                // posts false.
                shippingAddressUpdateSuccessfulLiveEvent.postValue(cartRepository.currency() != lastCurrency)
            } catch (e: Exception) {
                // Any failing step ends here. Loading is hidden, the generic error is shown and no
                // success event is posted.
                onError(e)
            }
        }
    }
}
