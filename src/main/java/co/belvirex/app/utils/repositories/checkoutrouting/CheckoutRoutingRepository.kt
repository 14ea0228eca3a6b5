package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Where a checkout goes and what it needs first.
 */
object CheckoutRoutingRepository {

    var belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
    var userRepository: UserRepositoryInterface = UserRepository

    /** The settings require an account to check out and no one is signed in. */
    val shouldSignIn: Boolean
        get() = belvirexConfiguration.themeOptions?.signInRequired == true && !userRepository.isUserLoggedIn()
}
