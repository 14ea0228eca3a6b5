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
     * Whether a shopper is signed in (a stored token that has not expired); it follows each change
     * of the signed-in customer.
     */
    val isLoggedInLiveData: LiveData<Boolean> = MediatorLiveData(userRepository.isUserLoggedIn()).apply {
        addSource(userRepository.userLiveData) { value = userRepository.isUserLoggedIn() }
    }

    /**
     * True when the account screen was reached from the bottom navigation: a signed-out shopper is
     * then taken to sign-in first.
     */
    var navigateByBottomTab: Boolean? = null
}
