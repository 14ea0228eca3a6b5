/*
 * Starts the sign-in screen for a result and passes the account creation source under a public
 * source key, so the screen can read it under the same string.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.AccountCreateSource

object UserAuthenticationNavigator {

    const val SOURCE_KEY = "source"

    /**
     * Opens sign-in / account creation for a result with [requestCode]; [source] tells analytics
     * where the shopper came from.
     */
    fun openLoginForResult(activity: Activity, requestCode: Int, source: AccountCreateSource) {
        val intent = AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(activity.packageName)
            .putExtra(SOURCE_KEY, source)
        // The answer comes back to the calling activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }
}
