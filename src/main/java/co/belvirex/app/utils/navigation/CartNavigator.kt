/*
 * Starts the cart screen through its addressable intent and tags the view source for the cart to
 * read.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.CartViewSource

object CartNavigator {

    /**
     * Opens the cart, telling it where it was opened from ([source], extra "source").
     */
    fun openCartFromSource(context: Context, source: CartViewSource) {
        val intent = AddressableActivities.CART_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra(SOURCE_KEY, source)
            // A context that is not an Activity has no task to join, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    const val SOURCE_KEY = "source"
}
