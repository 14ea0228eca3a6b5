package co.belvirex.app.utils.usecases

import android.app.Activity
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchPopUpRulesTest {

    private val preferences = PreferencesHelper.getInstance()

    @Before
    fun aLaterLaunch() {
        preferences.isFirstLaunch = false
        preferences.hasAlreadyOptedInToSMS = false
    }

    private fun launchPopUp(contactSharingDue: Boolean) = runBlocking {
        GetLaunchPopUpUseCase(
            notificationPermission = null,
            permissionChecker = PermissionCheckerWrapper(Robolectric.buildActivity(Activity::class.java).get()),
            contactSharingAutoPresentHelper = object : ContactSharingAutoPresentHelperInterface {
                override fun shouldAutoPresentContactSharing(didLaunchPreviously: Boolean) = contactSharingDue && didLaunchPreviously
            },
            smsOptInRepository = object : SmsOptInRepositoryInterface {
                override val isEnabled = true
                override val frequency: Int? = 7
                override fun getSmsOptInDetails() = AttentiveIntegration(frequency = 7)
            }
        )()
    }

    private fun daysAgo(days: Int) = LocalDateTime().minusDays(days).toString()

    @Test
    fun theSmsOptInComesBackOnlyOnceMoreDaysThanItsFrequencyHavePassedSinceItWasClosed() {
        preferences.smsOptInCloseDate = daysAgo(7)
        assertNull(launchPopUp(contactSharingDue = false))

        preferences.smsOptInCloseDate = daysAgo(8)
        assertEquals(LaunchPopUp.SmsOptIn, launchPopUp(contactSharingDue = false))

        preferences.hasAlreadyOptedInToSMS = true
        assertNull(launchPopUp(contactSharingDue = false))
    }

    @Test
    fun contactSharingGoesBeforeADueSmsOptInAndRestartsItsInterval() {
        val closed = daysAgo(30)
        preferences.smsOptInCloseDate = closed

        assertEquals(LaunchPopUp.ContactSharing, launchPopUp(contactSharingDue = true))
        assertNotEquals(closed, preferences.smsOptInCloseDate)
        assertNull(launchPopUp(contactSharingDue = false))
    }
}
