/*
 * Signs a customer in through Multipass: the credentials go to the identity provider, and the
 * token it returns is handed to the user repository. requestMultipassToken, which account creation
 * also uses, builds a client for the integration's host and sends the map by POST or GET. A null
 * integration, host or token ends in null rather than an error, while a failed request becomes a
 * UserException.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.account.utils.datasources.MultipassService
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Signs in through the merchant's identity provider: the credentials go to the integration's
 * auth URL, and the Multipass token it answers with signs the customer in to the shop.
 */
class MultipassAuthenticateUserUseCase @Inject constructor(
    private val multipassIntegration: MultipassIntegration?,
    private val userRepository: UserRepositoryInterface
) {

    suspend operator fun invoke(email: String?, password: String?): Storefront.Customer? {
        val integration = multipassIntegration ?: return null
        // Keys are the integration's field names, and null names become empty keys; if both are
        // empty, the map keeps only the later, password, entry.
        val credentials = mapOf(
            integration.userNameField().orEmpty() to email.orEmpty(),
            integration.passwordField().orEmpty() to password.orEmpty()
        )
        return requestMultipassToken(integration, integration.path(), credentials)
            ?.let { userRepository.authenticateUser(it) }
    }
}

/**
 * Sends [credentials] to [path] of the integration's host (with its auth headers, by its method)
 * and returns the Multipass token of the answer.
 */
internal suspend fun requestMultipassToken(
    integration: MultipassIntegration,
    path: String?,
    credentials: Map<String, String>
): String? {
    val baseUrl = integration.baseUrl() ?: return null
    val service = RetrofitHelper.createClient(baseUrl, integration.authHeaders.orEmpty().toList())
        .create(MultipassService::class.java)
    val answer = try {
        if (integration.isPost()) service.post(path.orEmpty(), credentials)
        else service.get(path.orEmpty(), credentials)
    } catch (e: Exception) {
        // Any failure of the call, HTTP or network, is rethrown as a UserException carrying its
        // message, which the sign-in view model can show.
        throw UserException(e.localizedMessage)
    }
    // A missing multipassToken, or one set to JSON null, gives null.
    return answer.get("multipassToken")?.takeUnless { it.isJsonNull }?.asString
}
