/*
 * Wraps Iterable push handling in a singleton that exists only after init has run in a build with
 * Iterable enabled. Callers reach it through the nullable instance, so checking for null stands in
 * for checking the build switch. init must run after the application instance is set, because it
 * initializes the SDK with that instance.
 */
package co.belvirex.app.utils.iterable

import android.content.Context
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.helpers.BuildConfigUtil
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableFirebaseMessagingService

/**
 * Iterable push notifications; [instance] is set only in builds that enable Iterable.
 */
class IterablePushNotificationHelper private constructor() {

    /**
     * @return whether the message was Iterable's.
     */
    fun handleIterableNotification(context: Context, remoteMessage: RemoteMessage): Boolean =
        IterableFirebaseMessagingService.handleMessageReceived(context, remoteMessage)

    /**
     * Passes a new FCM token to the Iterable SDK. This relies on IterableApi.initialize having run
     * in init.
     */
    fun handleNewIterableDeviceToken(token: String) {
        IterableApi.getInstance().registerDeviceToken(token)
    }

    companion object {
        var instance: IterablePushNotificationHelper? = null
            private set

        /**
         * Called from Application.onCreate, after the application instance is set.
         */
        fun init() {
            val buildConfigUtil = BuildConfigUtil()
            if (!buildConfigUtil.isIterableEnabled) return
            IterableApi.initialize(BelvirexBaseApplication.getInstance(), buildConfigUtil.iterableApiKey)
            instance = IterablePushNotificationHelper()
        }
    }
}
