/*
 * Gives subscription address forms a plain MutableLiveData as their starting address, for
 * subclasses to fill. Saving stays abstract, and the subscriptions repository is kept for
 * subclasses to call.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface

/**
 * The address form of a subscription: the address it starts from, saved through
 * [subscriptionsRepository].
 */
abstract class BaseSubscriptionAddressViewModel(
    protected val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseAddressViewModel() {

    /**
     * Empty until a subclass posts an address, so the form stays blank until then.
     */
    val addressLiveData = MutableLiveData<CheckoutAddress>()

    override fun getAddressLiveData(): LiveData<CheckoutAddress> = addressLiveData
}
