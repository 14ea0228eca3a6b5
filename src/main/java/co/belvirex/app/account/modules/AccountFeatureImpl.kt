/*
 * Supplies the account feature to the app: the account tab's fragment and a view-model factory for
 * the account and sign-in screens. The factory creates AccountViewModel directly and assembles the
 * sign-in view model by hand from use cases, repositories and helper singletons, without going
 * through injection. The Multipass integration, possibly null, is read once for each sign-in view
 * model built and handed to every use case that takes it, so all of them see the same value.
 */
package co.belvirex.app.account.modules

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationViewModel
import co.belvirex.app.account.utils.datasources.UserParseDataSource
import co.belvirex.app.account.utils.repositories.UserParseRepository
import co.belvirex.app.account.utils.usecases.AuthenticateUserUseCase
import co.belvirex.app.account.utils.usecases.CreateAccountAndAuthenticateUseCase
import co.belvirex.app.account.utils.usecases.MultipassAuthenticateUserUseCase
import co.belvirex.app.account.utils.usecases.MultipassCreateUserAndAuthenticateUseCase
import co.belvirex.app.account.utils.usecases.OnAuthenticationUseCase
import co.belvirex.app.account.utils.usecases.ShopifyAuthenticateUserUseCase
import co.belvirex.app.account.utils.usecases.ShopifyCreateUserAndAuthenticateUseCase
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.Logger
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Provider companion builds a fresh instance and ignores the dependencies it is given.
 */
@DoNotRename
@Singleton
internal class AccountFeatureImpl @Inject constructor() : AccountFeatureInterface {

    /**
     * get builds a new AccountFeatureImpl on every call, so it does not return the instance that
     * injection holds as the singleton.
     */
    companion object Provider : AccountFeatureInterface.Provider {
        override fun get(dependencies: AccountFeatureInterface.Dependencies): AccountFeatureInterface {
            return AccountFeatureImpl()
        }
    }

    /**
     * Builds [AccountViewModel] and [UserAuthenticationViewModel]; the sign-in use cases read the
     * Multipass integration of the settings loaded at the time.
     */
    override val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            AccountViewModel::class.java -> AccountViewModel()
            UserAuthenticationViewModel::class.java -> userAuthenticationViewModel()
            else -> throw IllegalArgumentException("Unknown view model $modelClass")
        } as T
    }

    /**
     * Each call returns a new host fragment, which builds its own navigation graph in onCreate.
     */
    override fun getMyAccountFragment(): Fragment = AccountNavHostFragment()

    private fun userAuthenticationViewModel(): UserAuthenticationViewModel {
        // The same value goes to AuthenticateUserUseCase, CreateAccountAndAuthenticateUseCase and
        // both Multipass use cases, so one view model never mixes two integrations.
        val multipass = IntegrationHelper.getIntegrationByTypeIfEnabled<MultipassIntegration>()
        // One OnAuthenticationUseCase, and with it one UserParseRepository, is shared by sign-in
        // and account creation.
        val onAuthentication = OnAuthenticationUseCase(
            UserParseRepository(
                PreferencesHelper.getInstance(),
                UserParseDataSource(),
                AppSwitchRepository,
                AnalyticsHelper.newInstance(),
                Logger
            )
        )
        // Shared as well: the Shopify account-creation use case receives this same instance that
        // AuthenticateUserUseCase gets.
        val shopifyAuthenticate = ShopifyAuthenticateUserUseCase(UserRepository)
        return UserAuthenticationViewModel(
            AuthenticateUserUseCase(
                onAuthentication,
                multipass,
                MultipassAuthenticateUserUseCase(multipass, UserRepository),
                shopifyAuthenticate
            ),
            CreateAccountAndAuthenticateUseCase(
                onAuthentication,
                ShopifyCreateUserAndAuthenticateUseCase(UserRepository, shopifyAuthenticate),
                multipass,
                MultipassCreateUserAndAuthenticateUseCase(multipass, UserRepository)
            ),
            UserRepository
        )
    }
}
