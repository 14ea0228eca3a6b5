/*
 * Pairs the notifications to list with the app icon URL passed to every row.
 */
package co.belvirex.app.notifications.utils.pokos

import co.belvirex.app.notifications.model.Notification

data class NotificationsData(
    val notifications: List<Notification>,
    val appIconUrl: String?
)
