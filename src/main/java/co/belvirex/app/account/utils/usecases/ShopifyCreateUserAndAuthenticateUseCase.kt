/*
 * Creates a customer account through the user repository, then signs in with the same credentials
 * and returns the authenticated Storefront customer; if creation throws, sign-in is not attempted.
 */
package co.belvirex.app.account.utils.usecases

import co.belvirex.app.utils.repositories.user.UserRepositoryInterface

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

import javax.inject.Inject

class ShopifyCreateUserAndAuthenticateUseCase @Inject constructor(
    private val userRepository: UserRepositoryInterface,
    private val shopifyAuthenticateUserUseCase: ShopifyAuthenticateUserUseCase
) {
    suspend operator fun invoke(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    ): Storefront.Customer {
        // Create the user.
        userRepository.createCustomer(firstName.orEmpty(), lastName.orEmpty(), email.orEmpty(), password.orEmpty(), source, sourceProduct)

        // Authenticate
        return shopifyAuthenticateUserUseCase(email, password)
    }
}
