package co.belvirex.app.utils.sailthru

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.google.firebase.messaging.RemoteMessage

/**
 * Sailthru push notifications and links; [instance] is set only in builds that have a Sailthru link
 * host.
 */
class Sailthru private constructor() {

    /**
     * The device's push token, as Firebase last handed it over.
     */
    var deviceToken: String? = null

    /**
     * Takes over a Sailthru link that opened the app. No Sailthru SDK is in this build, so the link
     * is only logged.
     */
    fun handleSailthruLink(uri: Uri, logger: LogInterface = Logger) {
        logger.logInfo(Logger.getTAG(this), "Sailthru link handled: $uri")
    }

    /**
     * Shows a push message as a notification whose tap opens the main screen with the message's
     * data as extras (where deep links and custom notifications are read). A message without a
     * title or body shows nothing.
     */
    fun handleNotification(remoteMessage: RemoteMessage, context: Context = BelvirexBaseApplication.getInstance()) {
        val title = remoteMessage.notification?.title ?: remoteMessage.data[DeepLinkHelper.CUSTOM_NOTIFICATION_TITLE]
        val body = remoteMessage.notification?.body ?: remoteMessage.data[DeepLinkHelper.CUSTOM_NOTIFICATION_BODY]
        if (title == null && body == null) return
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.push_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = AddressableActivities.MAIN_ACTIVITY.getIntentFor(context.packageName)
            .putExtras(Bundle().apply { remoteMessage.data.forEach { (key, value) -> putString(key, value) } })
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.kf_notifications)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(context, remoteMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            .build()
        if (manager.areNotificationsEnabled()) {
            @Suppress("MissingPermission")
            manager.notify(remoteMessage.messageId.hashCode(), notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "push_notifications"

        var instance: Sailthru? = null
            private set

        fun init() {
            instance = if (BuildConfigUtil().sailthruScheme.isNotBlank()) Sailthru() else null
        }
    }
}
