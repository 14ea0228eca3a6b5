package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Where a checkout goes and what it needs first.
 */
object CheckoutRoutingRepository {

    /** The settings require an account to check out and no one is signed in. */
    val shouldSignIn: Boolean
        get() = BelvirexConfiguration.themeOptions?.signInRequired == true && !UserRepository.isUserLoggedIn()
}
