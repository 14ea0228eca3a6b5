/*
 * Exposes the signed-in customer as a custom block variable. It starts from the user LiveData's
 * current value and, while active, follows that LiveData through an observer. Each activate needs
 * a matching deactivate to release the observer.
 */
package co.belvirex.app.utils.customblock

import androidx.lifecycle.Observer
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.customblock.VariableStateFlow
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableCustomer
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Publishes the signed-in customer under the "customer" key while active; null when signed out.
 */
class CustomerStateFlow(
    private val userRepository: UserRepositoryInterface = UserRepository,
) : VariableStateFlow<CustomBlockVariableCustomer?>(
    key = "customer",
    value = customerVariable(userRepository.userLiveData.value)
) {

    /**
     * A null customer publishes null, so blocks see no customer after sign-out.
     */
    private val userObserver = Observer<Storefront.Customer?> {
        mutableVariable.value = customerVariable(it)
    }

    /**
     * Registered with observeForever, so updates continue without a lifecycle owner until
     * deactivate removes the observer.
     */
    override fun activate() {
        userRepository.userLiveData.observeForever(userObserver)
    }

    override fun deactivate() {
        userRepository.userLiveData.removeObserver(userObserver)
    }

    private companion object {
        /**
         * Maps only the id, email and names; the id passes through RawIdHelper as a raw id.
         */
        fun customerVariable(customer: Storefront.Customer?) = customer?.let {
            CustomBlockVariableCustomer(
                id = RawIdHelper.rawId(it),
                email = it.email,
                firstName = it.firstName,
                lastName = it.lastName
            )
        }
    }
}
