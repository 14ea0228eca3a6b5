/*
 * Callback that receives an opened notification's intent so it can be routed.
 */
package co.belvirex.app.utils.listeners

import android.content.Intent

/**
 * Told of a notification the shopper opened, as an intent whose extras name where it leads.
 */
interface NotificationsListener {
    fun onNotificationReceived(intent: Intent)
}
