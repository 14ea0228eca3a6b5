/*
 * Signs a user in through either the Multipass or the Shopify flow, then runs the shared
 * post-authentication step. Multipass is used only when both checks on the integration yield true
 * through orFalse; otherwise the Shopify use case runs.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

class AuthenticateUserUseCase @Inject constructor(
    private val onAuthenticationUseCase: OnAuthenticationUseCase,
    private val multipassIntegration: MultipassIntegration?,
    private val multipassAuthenticateUserUseCase: MultipassAuthenticateUserUseCase,
    private val shopifyAuthenticateUserUseCase: ShopifyAuthenticateUserUseCase
) {

    suspend operator fun invoke(
        email: String?,
        password: String?,
        source: AccountCreateSource?
    ): Storefront.Customer? {

        val customer = if (multipassIntegration?.enabled.orFalse() &&
            multipassIntegration?.isAuthConfigured().orFalse()
        ) {
            multipassAuthenticateUserUseCase(email, password)
        } else {
            shopifyAuthenticateUserUseCase(email, password)
        }

        // A null customer skips the post-authentication step and is returned to the caller
        // unchanged.
        customer?.let {
            onAuthenticationUseCase(it, source = source)
        }

        return customer
    }
}
