/*
 * Checks both the app-wide notification switch and every notification channel.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

/**
 * Tells whether the user lets the app's notifications through.
 */
class NotificationManagerHelper {

    /**
     * True when the app's notifications are on and none of its notification channels is blocked.
     */
    fun areNotificationsFullyEnabled(context: Context): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)
        // With the app-wide switch off, channels are not consulted.
        if (!notificationManager.areNotificationsEnabled()) return false
        // Channels exist only from Android O, so on older versions the app-wide switch decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        // One blocked channel is enough to give false. With no channels at all, the result is
        // true.
        return notificationManager.notificationChannels.none {
            it.importance == NotificationManagerCompat.IMPORTANCE_NONE
        }
    }
}
