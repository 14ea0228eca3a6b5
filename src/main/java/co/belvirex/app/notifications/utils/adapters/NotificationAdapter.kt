/*
 * Feeds a RecyclerView with one NotificationViewHolder per notification. Each holder gets the
 * shared click listener at creation, and the app icon URL from the same NotificationsData at bind
 * time. Null data, or data without notifications, gives no rows.
 */
package co.belvirex.app.notifications.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.notifications.utils.viewholders.NotificationViewHolder

/**
 * The inbox rows of [notificationsData]; setting it redraws them all.
 */
class NotificationAdapter(
    private val clickListener: NotificationClickListener
) : RecyclerView.Adapter<NotificationViewHolder>() {

    var notificationsData: NotificationsData? = null
        set(value) {
            field = value
            // Every row is rebound, since no per-item change is computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(parent, clickListener)

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // getOrNull passes null to the holder for a position past the list instead of throwing.
        holder.bind(notificationsData?.notifications?.getOrNull(position), notificationsData?.appIconUrl)
    }

    override fun getItemCount() = notificationsData?.notifications?.size ?: 0
}
