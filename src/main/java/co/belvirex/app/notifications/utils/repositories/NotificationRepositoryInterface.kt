/*
 * Lets callers fetch the inbox through an interface, so an implementation other than
 * NotificationRepository can stand in.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification

interface NotificationRepositoryInterface {

    /**
     * The notifications sent to this app, newest first.
     */
    suspend fun fetchNotifications(): List<Notification>
}
