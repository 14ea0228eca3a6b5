/*
 * Links a customer to this device's tracker ID on the backend, at most once while a stored
 * preference flag stays set. identifyUserToDevice checks the flag, reads the current app ID and
 * device ID, calls the data source, and sets the flag only after that call returns without
 * throwing.
 */
package co.belvirex.app.account.utils.repositories

import co.belvirex.app.account.utils.datasources.UserParseDataSourceInterface
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.utilities.LogInterface

import javax.inject.Inject

class UserParseRepository @Inject constructor(
    private val preferencesHelper: PreferencesHelperInterface,
    private val userParseDataSource: UserParseDataSourceInterface,
    private val appSwitchRepository: AppSwitchRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val logger: LogInterface
) : UserParseRepositoryInterface {

    override suspend fun identifyUserToDevice(shopifyUserId: String?) {
        if (preferencesHelper.hasIdentifiedUserToDevice) return

        val currentAppId = appSwitchRepository.currentAppId
        // A null device ID exits without setting the flag, so a later call tries again.
        val deviceUDID =
            analyticsHelper.getDeviceIdFromBelvirexTracker() ?: return

        try {
            userParseDataSource.identifyUserToDevice(shopifyUserId, currentAppId, deviceUDID)
        } catch (e: Exception) {
            logger.logError(
                tag = "UserParseRepository",
                message = "Failed to identify user to device",
                throwable = e
            )
            // Returning here keeps the flag unset, so a failed call is retried next time.
            return
        }

        preferencesHelper.hasIdentifiedUserToDevice = true
    }
}
