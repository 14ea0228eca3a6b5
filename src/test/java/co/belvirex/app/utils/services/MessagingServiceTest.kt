/*
 * Drives MessagingService end to end under Robolectric. A data message is handed to
 * onMessageReceived, and the posted notification is read back from the shadow NotificationManager.
 * Its content intent is then used to build MainActivity, which must end on the orders fragment.
 * Storefront and app-settings handlers are mounted on a local HTTP server, and its URL goes into
 * the ServerConfig property before the service is set up, since the launched activity loads from
 * there. Finally, onNewToken must store the new token in preferences.
 */
package co.belvirex.app.utils.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.R
import co.belvirex.app.order.MyOrdersFragment
import co.belvirex.app.settle
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    /**
     * The server is started when JUnit constructs the test instance, so each test method gets its
     * own server on a free port; stopServer closes it.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun aPushMessageShowsItsNotificationAndOpeningItRoutesMainActivityToItsPage() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // setupService creates the service and runs its onCreate before any message is delivered.
        val service = Robolectric.setupService(MessagingService::class.java)

        // As Firebase hands over a data message of a custom notification.
        service.onMessageReceived(
            RemoteMessage.Builder("belvirex@fcm.googleapis.com").setMessageId("m1").setData(
                mapOf(
                    "title" to "Your orders", "body" to "See where they are", "type" to "custom",
                    "destination" to """{"type":"internal","url":"/orders"}"""
                )
            ).build()
        )

        val app = RuntimeEnvironment.getApplication()
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Your orders", notification.extras.getString(Notification.EXTRA_TITLE))
        // Handling the message sets this flag in preferences before anything is opened.
        assertTrue(PreferencesHelper.getInstance().isLaunchedFromPushNotification)

        // Opening it launches MainActivity with the message's data, which leads to the orders page.
        val intent = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // settle runs the activity's pending work before the main container is inspected.
        settle(main)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainContainer) is MyOrdersFragment)

        // A new token is kept where the start-up reads it for the analytics integrations.
        service.onNewToken("token-2")
        assertEquals("token-2", PreferencesHelper.getInstance().registrationToken)
    }
}
