/*
 * Signs in with email and password through the user repository and turns a null customer into an
 * exception, so a caller always gets either a customer or a throw.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Signs in with the shop's own customer accounts.
 *
 * @throws UserException when the shop refuses the credentials or the customer cannot be fetched.
 */
class ShopifyAuthenticateUserUseCase @Inject constructor(
    private val userRepository: UserRepositoryInterface
) {

    /**
     * A null email or password is sent as an empty string.
     */
    suspend operator fun invoke(email: String?, password: String?): Storefront.Customer =
        userRepository.authenticateUser(email.orEmpty(), password.orEmpty())
            ?: throw UserException("Failed to fetch the customer")
}
