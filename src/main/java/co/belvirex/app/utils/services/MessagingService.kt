package co.belvirex.app.utils.services

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.iterable.IterablePushNotificationHelper
import co.belvirex.app.utils.sailthru.Sailthru
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Iterable links are registered with AppsFlyer only when both SDKs are enabled in the
        // build.
        if (BuildConfigUtil().isAppsFlyerEnabled && BuildConfigUtil().isIterableEnabled) {
            setupIterableDeepLinkForAppsFlyer(remoteMessage)
        }

        // The helper and Sailthru instances may be null, so each handler runs only if that SDK was
        // set up.
        IterablePushNotificationHelper.instance?.handleIterableNotification(this, remoteMessage)
        Sailthru.instance?.handleNotification(remoteMessage)
        // Every received message sets this flag, whichever SDK handled it.
        PreferencesHelper.getInstance().isLaunchedFromPushNotification = true
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A refreshed token is kept for the analytics integrations that the next start-up sets up,
        // and passed to each SDK so both keep sending to the current device.
        PreferencesHelper.getInstance().registrationToken = token
        Sailthru.instance?.deviceToken = token
        IterablePushNotificationHelper.instance?.handleNewIterableDeviceToken(token)
    }

    /**
     * The deep link path is added only when Iterable reports that it handled the message; for
     * other messages it does nothing.
     */
    private fun setupIterableDeepLinkForAppsFlyer(remoteMessage: RemoteMessage) {
        // Handle messages from Iterable
        if (IterableFirebaseMessagingService.handleMessageReceived(this,remoteMessage)) {
            // Iterable permalink is stored in data "uri" parameter
            val uri:String? = remoteMessage.data["uri"]

            // Add Iterable deep-link to AppsFlyer push notification deeplink path
            AppsFlyerLib.getInstance().addPushNotificationDeepLinkPath(uri)
        }
    }

}
