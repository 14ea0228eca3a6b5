/*
 * Holds the account screens' sign-in flag, recomputed from the user repository, and a flag
 * recording how the account screen was reached; the repository defaults to the app-wide
 * UserRepository object.
 */
package co.belvirex.app.account.modules

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface

/**
 * The sign-in state that the account screens of one activity share.
 */
class AccountViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository
) : ViewModel() {

    /**
     * Whether a shopper is signed in (a stored token that has not expired); it changes when a change
     * of the signed-in customer changes it (a customer fetched again leaves it as it is).
     */
    val isLoggedInLiveData: LiveData<Boolean> = MediatorLiveData(userRepository.isUserLoggedIn()).apply {
        // Example: signed in, the customer is fetched again, true equals the current true, and no
        // update is posted; after sign-out the next emission gives false, which differs and is
        // posted.
        addSource(userRepository.userLiveData) { userRepository.isUserLoggedIn().let { if (it != value) value = it } }
    }

    /**
     * True when the account screen was reached from the bottom navigation: a signed-out shopper is
     * then taken to sign-in first.
     */
    var navigateByBottomTab: Boolean? = null
}
