/*
 * Starts the main screen with string extras copied one by one from a map.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commonui.enums.AddressableActivities

object MainNavigator {

    /**
     * Opens the main screen with [extras] (the keys that deep links and notifications write). From a
     * context that is not an Activity, such as the Application, it starts in a new task.
     */
    fun openMainActivity(context: Context, extras: HashMap<String, String>) {
        val intent = AddressableActivities.MAIN_ACTIVITY.getIntentFor(context.packageName).apply {
            // Each map entry becomes a string extra under its own key. An empty map starts the
            // screen with no extras at all.
            extras.forEach { (key, value) -> putExtra(key, value) }
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
