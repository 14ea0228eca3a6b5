package co.belvirex.app.account.modules.userauthentication

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.account.databinding.ActivityUserAuthenticationBinding
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationViewModel.Field
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.global.BelvirexConfiguration
import com.belvirex.tracker.events.AccountCreateSource

/**
 * Sign-in, with account creation and password reset on the same screen. A sign-in (or a new
 * account) closes it with RESULT_OK. Reached through [UserAuthenticationNavigator] (the source as
 * an extra) or the "sign-in?source=" route (the source as its name).
 */
class UserAuthenticationActivity : BaseToolbarActivity() {

    private enum class Mode(val titleRes: Int) {
        SIGN_IN(R.string.user_authentication_sign_in),
        CREATE_ACCOUNT(R.string.user_authentication_create_account),
        RESET_PASSWORD(R.string.user_authentication_reset_password)
    }

    private lateinit var binding: ActivityUserAuthenticationBinding

    private val viewModel: UserAuthenticationViewModel by viewModels {
        BelvirexBaseApplication.instance.accountFeature.viewModelFactory
    }

    private var mode = Mode.SIGN_IN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, mode.titleRes)
        viewModel.source = source()
        setupView()
        setupObservers()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The account and reset forms go back to sign-in; sign-in closes the screen.
                if (mode != Mode.SIGN_IN) show(Mode.SIGN_IN) else finish()
            }
        })
    }

    private fun source(): AccountCreateSource? =
        intent.getSerializableExtra(UserAuthenticationNavigator.SOURCE_KEY) as? AccountCreateSource
            ?: intent.getStringExtra(UserAuthenticationNavigator.SOURCE_KEY)
                ?.let { name -> AccountCreateSource.values().firstOrNull { it.name == name } }

    private fun setupView() = with(binding) {
        createAccountButton.setVisible(BelvirexConfiguration.isAccountCreationEnabled())
        createAccountButton.setOnClickListener { show(Mode.CREATE_ACCOUNT) }
        resetPasswordButton.setOnClickListener { show(Mode.RESET_PASSWORD) }
        submitButton.setOnClickListener {
            val email = emailEditText.text.toString().trim()
            val password = passwordEditText.text.toString()
            when (mode) {
                Mode.SIGN_IN -> viewModel.signIn(email, password)
                Mode.CREATE_ACCOUNT -> viewModel.createAccount(
                    firstNameEditText.text.toString().trim(), lastNameEditText.text.toString().trim(), email, password
                )
                Mode.RESET_PASSWORD -> viewModel.resetPassword(email)
            }
        }
        show(Mode.SIGN_IN)
    }

    private fun show(mode: Mode) = with(binding) {
        this@UserAuthenticationActivity.mode = mode
        supportActionBar?.setTitle(mode.titleRes)
        submitButton.setText(mode.titleRes)
        firstNameEditText.setVisible(mode == Mode.CREATE_ACCOUNT)
        lastNameEditText.setVisible(mode == Mode.CREATE_ACCOUNT)
        passwordEditText.setVisible(mode != Mode.RESET_PASSWORD)
        createAccountButton.setVisible(mode == Mode.SIGN_IN && BelvirexConfiguration.isAccountCreationEnabled())
        resetPasswordButton.setVisible(mode == Mode.SIGN_IN)
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(loadingLiveData to { loading: Boolean -> binding.progressIndicator.setVisible(loading) })
        setupObserver(fieldErrorLiveEvent to ::showFieldError)
        setupObserver(errorLiveEvent to { message: String -> DialogHelper.showErrorDialog(this@UserAuthenticationActivity, message) })
        setupSingleEventObserver(signedInLiveEvent to {
            setResult(RESULT_OK)
            finish()
        })
        setupSingleEventObserver(passwordResetLiveEvent to {
            DialogHelper.showAlertDialog(
                this@UserAuthenticationActivity,
                message = getString(R.string.user_authentication_reset_password_sent),
                positiveCallback = { show(Mode.SIGN_IN) }
            )
        })
    }

    private fun showFieldError(fieldError: Pair<Field, Int>) {
        val field = when (fieldError.first) {
            Field.EMAIL -> binding.emailEditText
            Field.PASSWORD -> binding.passwordEditText
            Field.FIRST_NAME -> binding.firstNameEditText
            Field.LAST_NAME -> binding.lastNameEditText
        }
        field.error = getString(fieldError.second)
        field.requestFocus()
    }
}
