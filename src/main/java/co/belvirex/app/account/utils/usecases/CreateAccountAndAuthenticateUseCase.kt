/*
 * Creates an account and signs the user in, choosing between Multipass and Shopify like the
 * sign-in use case but gated on account-creation configuration instead of auth configuration. Only
 * the Shopify path receives source and sourceProduct; the Multipass path gets just the names,
 * email and password, while source still reaches the post-authentication step.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

class CreateAccountAndAuthenticateUseCase @Inject constructor(
    private val onAuthenticationUseCase: OnAuthenticationUseCase,
    private val shopifyCreateUserAndAuthenticateUseCase: ShopifyCreateUserAndAuthenticateUseCase,
    private val multipassIntegration: MultipassIntegration?,
    private val multipassCreateUserAndAuthenticateUseCase: MultipassCreateUserAndAuthenticateUseCase
) {

    suspend operator fun invoke(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    ): Storefront.Customer? {

        // Example: integration enabled but isAccountCreationConfigured false means the Shopify
        // create path runs, even if auth is configured.
        val customer = if (multipassIntegration?.enabled.orFalse() &&
            multipassIntegration?.isAccountCreationConfigured().orFalse()
        ) {
            multipassCreateUserAndAuthenticateUseCase(firstName, lastName, email, password)
        } else {
            shopifyCreateUserAndAuthenticateUseCase(
                firstName = firstName,
                lastName = lastName,
                email = email,
                password = password,
                source = source,
                sourceProduct = sourceProduct
            )
        }

        // Runs only when a customer came back; null skips it.
        customer?.let {
            onAuthenticationUseCase(customer = it, source)
        }

        return customer
    }
}
