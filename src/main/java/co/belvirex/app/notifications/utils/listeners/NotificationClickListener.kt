/*
 * Receives the notification whose row was tapped; the adapter gives this listener to every row's
 * view holder.
 */
package co.belvirex.app.notifications.utils.listeners

import co.belvirex.app.notifications.model.Notification

interface NotificationClickListener {
    fun onNotificationClicked(notification: Notification)
}
