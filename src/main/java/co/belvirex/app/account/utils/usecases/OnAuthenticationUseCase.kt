/*
 * Runs after a sign-in or account creation: it takes the customer's raw ID and asks the Parse
 * repository to link it to this device.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.account.utils.repositories.UserParseRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import javax.inject.Inject

/**
 * What follows a sign-in (or an account creation and sign-in): the customer is identified to this
 * device on the Parse server.
 */
class OnAuthenticationUseCase @Inject constructor(
    private val userParseRepository: UserParseRepositoryInterface
) {

    suspend operator fun invoke(customer: Storefront.Customer, source: AccountCreateSource?) {
        // Suspends until the repository call returns, so the caller continues only after the link.
        userParseRepository.identifyUserToDevice(RawIdHelper.rawId(customer))
    }
}
