/*
 * Swaps the signed-in Shopify customer's access token for the app's own auth token through a Parse
 * server call, and stores that token in the preferences. identifyUser fills the token,
 * getAuthToken reads it and clear drops it. identifyUser needs the customer's user token to be in
 * the preferences already, or it does nothing.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.utils.dataSources.parse.BelvirexUserService
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * The app's own user: the auth token that the Parse server hands out for the signed-in Shopify
 * customer, kept in the preferences until logout.
 */
object BelvirexUserRepository {

    /**
     * Read through a getter, so each use takes the current preferences instance.
     */
    private val preferencesHelper: PreferencesHelperInterface
        get() = PreferencesHelper.getInstance()
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository
    private val logger: LogInterface = Logger
    /**
     * A factory rather than a value, so each identifyUser call builds a fresh Parse service.
     */
    private val belvirexUserService: () -> BelvirexUserService = { RetrofitHelper.createParseServerService() }

    /**
     * The token from the last [identifyUser]; null before it and after [clear].
     */
    fun getAuthToken(): String? = preferencesHelper.belvirexAuthToken

    /**
     * Asks the Parse server for the auth token of the signed-in customer and keeps it. Without a
     * signed-in customer nothing is asked. A failure is logged and keeps the token held so far.
     */
    suspend fun identifyUser() {
        val customerAccessToken = preferencesHelper.userToken?.token ?: return
        try {
            val response = belvirexUserService().identifyUser(
                mapOf(
                    "appId" to appSwitchRepository.currentAppId,
                    "customerAccessToken" to customerAccessToken
                )
            )
            // A response with no result, no token, or a JSON null token stores null. So a
            // successful call that carries no token clears the token held before.
            preferencesHelper.belvirexAuthToken = response.getAsJsonObject("result")
                ?.get("token")
                ?.takeUnless { it.isJsonNull }
                ?.asString
        } catch (e: Exception) {
            logger.logError(Logger.getTAG(this), "Failed to identify the user", e)
        }
    }

    /**
     * Forgets the auth token of the user who signed out.
     */
    fun clear() {
        preferencesHelper.belvirexAuthToken = null
    }
}
