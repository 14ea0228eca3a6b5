/*
 * Tests which pop-up GetLaunchPopUpUseCase picks on a later launch. The cases are an SMS opt-in
 * that returns after its frequency in days, contact sharing that goes first and moves the opt-in's
 * close date, and a push re-opt-in after a decline. launchPopUp builds the use case with anonymous
 * contact-sharing and SMS opt-in objects, while the dates each test writes into the preferences
 * singleton decide the outcome. The last test instead launches MainActivity against a local server
 * and declines the real notification dialog, then checks that the decline time is stored.
 */
package co.belvirex.app.utils.usecases

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.settle
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.utilities.helpers.TimeHelper
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchPopUpRulesTest {

    private val preferences = PreferencesHelper.getInstance()

    @Before
    fun aLaterLaunch() {
        // Marks the launch as a later one and the user as not opted in, so the SMS opt-in depends
        // only on its close date.
        preferences.isFirstLaunch = false
        preferences.hasAlreadyOptedInToSMS = false
    }

    /**
     * Runs the use case once and returns the LaunchPopUp it chooses, or null when none is due.
     */
    private fun launchPopUp(contactSharingDue: Boolean, notificationPermission: Permission? = null) = runBlocking {
        GetLaunchPopUpUseCase(
            notificationPermission = notificationPermission,
            permissionChecker = PermissionCheckerWrapper(Robolectric.buildActivity(Activity::class.java).get()),
            contactSharingAutoPresentHelper = object : ContactSharingAutoPresentHelperInterface {
                // Contact sharing is due only when the caller asks for it and the use case reports
                // an earlier launch.
                override fun shouldAutoPresentContactSharing(didLaunchPreviously: Boolean) = contactSharingDue && didLaunchPreviously
            },
            smsOptInRepository = object : SmsOptInRepositoryInterface {
                // The opt-in is always enabled with a 7-day frequency, which sets the thresholds
                // used in the first test.
                override val isEnabled = true
                override val frequency: Int? = 7
                override fun getSmsOptInDetails() = AttentiveIntegration(frequency = 7)
            }
        )()
    }

    /**
     * Returns the Joda local date-time for now minus the given days, as a string, which is the
     * form stored in smsOptInCloseDate.
     */
    private fun daysAgo(days: Int) = LocalDateTime().minusDays(days).toString()

    @Test
    fun theSmsOptInComesBackOnlyOnceMoreDaysThanItsFrequencyHavePassedSinceItWasClosed() {
        preferences.smsOptInCloseDate = daysAgo(7)
        // Seven days equals the frequency of 7 and is not more than it, so nothing is shown.
        assertNull(launchPopUp(contactSharingDue = false))

        preferences.smsOptInCloseDate = daysAgo(8)
        // Eight days is more than the 7-day frequency, so the opt-in is due.
        assertEquals(LaunchPopUp.SmsOptIn, launchPopUp(contactSharingDue = false))

        preferences.hasAlreadyOptedInToSMS = true
        // Once the user has opted in, the opt-in stays away even though its date is past due.
        assertNull(launchPopUp(contactSharingDue = false))
    }

    @Test
    fun contactSharingGoesBeforeADueSmsOptInAndRestartsItsInterval() {
        // Thirty days is well past the frequency, so the opt-in on its own would be due.
        val closed = daysAgo(30)
        preferences.smsOptInCloseDate = closed

        assertEquals(LaunchPopUp.ContactSharing, launchPopUp(contactSharingDue = true))
        // Showing contact sharing rewrites the close date, so the next call, with contact sharing
        // not due, finds no opt-in due either.
        assertNotEquals(closed, preferences.smsOptInCloseDate)
        assertNull(launchPopUp(contactSharingDue = false))
    }

    @Test
    fun aDeclinedPushReOptInComesBackAfter45DaysWhenTheSettingsAskForIt() {
        // The app is parsed from JSON so that only shouldDisplayPushReOptIn is set in its theme
        // options.
        BelvirexConfiguration.app = Gson().fromJson("{\"settings\":{\"themeOptions\":{\"shouldDisplayPushReOptIn\":true}}}", App::class.java)
        // A close date of today keeps the SMS opt-in from being due, so only the push re-opt-in is
        // in question.
        preferences.smsOptInCloseDate = daysAgo(0)
        preferences.lastPushDeclinedMillis = TimeHelper.daysAgo(44)
        // 44 days since the decline is under the 45-day wait, so nothing is shown.
        assertNull(launchPopUp(contactSharingDue = false, Permission.PostNotifications))

        preferences.lastPushDeclinedMillis = TimeHelper.daysAgo(46)
        // At 46 days the wait is over, and the notification-permission pop-up is chosen.
        assertTrue(launchPopUp(contactSharingDue = false, Permission.PostNotifications) is LaunchPopUp.PushNotificationPermission)
        // The class has no After hook for the global configuration, so it is reset here.
        BelvirexConfiguration.app = null
    }

    @Test
    fun aLaterLaunchWithoutTheNotificationPermissionAsksForItAndDecliningRecordsWhen() {
        val http = StandInHttpServer.start(0)
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // With no earlier decline stored, the launch is free to ask for the notification
        // permission.
        preferences.lastPushDeclinedMillis = null

        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // The latest dialog shown during start-up is the notification prompt.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Turn on notifications to hear about new arrivals and offers", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The negative button is the decline.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the work the click posted, including storing the decline
        // time.
        shadowOf(Looper.getMainLooper()).idle()
        // The stored decline time must fall within the last minute, which ties it to this click.
        assertTrue(System.currentTimeMillis() - preferences.lastPushDeclinedMillis!! < 60_000)

        // The property and server are cleaned up inside the test, since this class has no After
        // hook for them.
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }
}
