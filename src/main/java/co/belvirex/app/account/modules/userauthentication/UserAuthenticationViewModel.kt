/*
 * Checks the form's fields and then runs sign-in, account creation or password reset as a
 * coroutine in the view model's scope. Each action reports back through live data: loading around
 * the request, a field error, an error message, or a one-time signed-in or reset event, all of
 * which the activity observes.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.account.utils.usecases.AuthenticateUserUseCase
import co.belvirex.app.account.utils.usecases.CreateAccountAndAuthenticateUseCase
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.coroutines.launch

/**
 * Sign-in, account creation and password reset. A form with an empty field is not sent: the
 * field's error shows instead.
 */
class UserAuthenticationViewModel(
    private val authenticateUser: AuthenticateUserUseCase,
    private val createAccountAndAuthenticate: CreateAccountAndAuthenticateUseCase,
    private val userRepository: UserRepositoryInterface
) : ViewModel() {

    /**
     * Set by the activity before any request and passed to both sign-in use cases.
     */
    var source: AccountCreateSource? = null

    val loadingLiveData = MutableLiveData<Boolean>()
    /** The error of an empty field of the form shown: the field's name with the message. */
    val fieldErrorLiveEvent = SingleLiveEvent<Pair<Field, Int>>()
    val errorLiveEvent = SingleLiveEvent<String>()
    val signedInLiveEvent = SingleLiveEvent<Unit>()
    val passwordResetLiveEvent = SingleLiveEvent<Unit>()

    enum class Field { EMAIL, PASSWORD, FIRST_NAME, LAST_NAME }

    fun signIn(email: String, password: String) {
        if (!filled(Field.EMAIL to email, Field.PASSWORD to password)) return
        // A null customer from the use case means no sign-in: neither the event nor an error is
        // sent.
        request { authenticateUser(email, password, source)?.let { signedInLiveEvent.call() } }
    }

    fun createAccount(firstName: String, lastName: String, email: String, password: String) {
        // Fields are checked in this order, so if both names and the email are blank, FIRST_NAME
        // is the one reported.
        if (!filled(Field.FIRST_NAME to firstName, Field.LAST_NAME to lastName, Field.EMAIL to email, Field.PASSWORD to password)) return
        request {
            createAccountAndAuthenticate(firstName, lastName, email, password, source, null)?.let { signedInLiveEvent.call() }
        }
    }

    fun resetPassword(email: String) {
        if (!filled(Field.EMAIL to email)) return
        request {
            userRepository.resetUserPassword(email)
            passwordResetLiveEvent.call()
        }
    }

    private fun filled(vararg fields: Pair<Field, String>): Boolean {
        // Only the first blank field is reported, and a string of spaces counts as blank. Example:
        // (EMAIL to "a@b", PASSWORD to " ") sets PASSWORD with the required message and returns
        // false.
        val empty = fields.firstOrNull { it.second.isBlank() } ?: return true
        fieldErrorLiveEvent.value = empty.first to R.string.user_authentication_field_required
        return false
    }

    /**
     * loading is set true on the calling thread before the coroutine starts and set false in
     * finally, so it always ends false, after success and failure alike.
     */
    private fun request(block: suspend () -> Unit) {
        loadingLiveData.value = true
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                errorLiveEvent.value = message(e, R.string.common_something_went_wrong)
            } finally {
                loadingLiveData.value = false
            }
        }
    }

    /**
     * A UserException supplies its own message, given the default resource; any other exception,
     * or a null from errorMessage, falls back to the default string.
     */
    private fun message(e: Exception, @StringRes defaultRes: Int): String? =
        (e as? UserException)?.errorMessage(ResourceRepository, defaultRes) ?: ResourceRepository.getString(defaultRes)
}
