/*
 * Creates a customer at the identity provider and signs them in with the token it answers with,
 * using the same requestMultipassToken as sign-in but at the new-user path. Without an integration
 * it returns null.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Creates the account at the merchant's identity provider (its new-user URL), which answers with
 * a Multipass token that signs the new customer in to the shop.
 */
class MultipassCreateUserAndAuthenticateUseCase @Inject constructor(
    private val multipassIntegration: MultipassIntegration?,
    private val userRepository: UserRepositoryInterface
) {

    suspend operator fun invoke(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?
    ): Storefront.Customer? {
        val integration = multipassIntegration ?: return null
        // Four entries keyed by the integration's field names; null names all become the empty
        // key, and later entries replace earlier ones.
        val credentials = mapOf(
            integration.firstNameField().orEmpty() to firstName.orEmpty(),
            integration.lastNameField().orEmpty() to lastName.orEmpty(),
            integration.userNameField().orEmpty() to email.orEmpty(),
            integration.passwordField().orEmpty() to password.orEmpty()
        )
        return requestMultipassToken(integration, integration.newUserPath(), credentials)
            ?.let { userRepository.authenticateUser(it) }
    }
}
