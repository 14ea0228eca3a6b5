/*
 * Tests the SMS opt-in screen on the settings in app-rewards.json. Stored preferences are set
 * beforehand to decide whether MainActivity offers the opt-in on launch. The first test arranges
 * those preferences so that launching MainActivity starts SmsOptInActivity, then picks Canada and
 * checks the SMS intent and the stored opt-in. The other two tests open the screen directly and
 * check the terms text when no country copy exists, and the apology with its coupon for an
 * unlisted country.
 */
package co.belvirex.app.smsoptin

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import java.nio.file.Path
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmsOptInTest {

    private val http = StandInHttpServer.start(0)
    /**
     * getInstance() gives the helper these tests write before the app reads it.
     */
    private val preferences = PreferencesHelper.getInstance()

    private val rewards = Path.of("stubs", "server", "data", "app-rewards.json")

    @Before
    fun startServers() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    @After
    fun stopServer() {
        // Contact sharing is marked as not yet presented again after each test, since the first
        // test sets it.
        preferences.hasAutoPresentedContactSharing = false
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /**
     * Settings must be mounted before MainActivity is built; without an argument the rewards file
     * is used.
     */
    private fun startMain(settings: Path = rewards): MainActivity {
        AppSettingsServer.mountOn(http, settings)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle(it) }
    }

    @Test
    fun aLaterLaunchOffersTheSmsOptInWhichSignsUpByTheChosenCountrysSms() {
        // Not a first launch, never opted in, never closed, and first launched 10 days ago: the
        // state in which launch offers the opt-in.
        preferences.isFirstLaunch = false
        preferences.hasAlreadyOptedInToSMS = false
        preferences.smsOptInCloseDate = null
        preferences.firstLaunchDate = LocalDateTime().minusDays(10).toString()
        // Contact sharing, which goes first, was offered before.
        preferences.hasAutoPresentedContactSharing = true
        // Notifications are allowed, so no push re-opt-in comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // The opt-in is the activity MainActivity starts on launch.
        val popUp = shadowOf(startMain()).nextStartedActivity
        assertEquals(SmsOptInActivity::class.java.name, popUp.component?.className)
        val optIn = Robolectric.buildActivity(SmsOptInActivity::class.java, popUp).setup().get()
        val texts = settle(optIn)
        assertTrue(texts.toString(), texts.containsAll(listOf("Texts from Belvirex", "United States", "Canada", "Sign up by SMS")))

        optIn.findViewById<RecyclerView>(R.id.smsCountryRecyclerView).tapRow("Canada")
        settle(optIn)
        optIn.findViewById<View>(R.id.smsOptinSignup).performClick()
        settle(optIn)

        val sms = shadowOf(optIn).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // Canada's entry supplies this number and the message body below.
        assertEquals("smsto:+15550102", sms.dataString)
        assertEquals("JOIN BELVIREX CA", sms.getStringExtra("sms_body"))
        // Signing up stores the opt-in, so later launches do not offer it again.
        assertTrue(preferences.hasAlreadyOptedInToSMS)
    }

    @Test
    fun aCountryWithoutTermsCopyShowsTheTermsAlone() {
        // Removes termsCopy from every supported country of the one integration with that name;
        // single() fails unless exactly one such integration exists.
        val main = startMain(settingsWith(rewards) { settings ->
            settings.getAsJsonArray("integrations").map { it.asJsonObject }.single { it.get("name").asString == "attentive" }
                .getAsJsonArray("supportedCountries").forEach { it.asJsonObject.remove("termsCopy") }
        })
        val optIn = Robolectric.buildActivity(SmsOptInActivity::class.java,
            AddressableActivities.SMS_OPT_IN_ACTIVITY.getIntentFor(main.packageName)).setup().get()
        settle(optIn)
        optIn.findViewById<RecyclerView>(R.id.smsCountryRecyclerView).tapRow("Canada")

        // single() fails unless exactly one text contains "By signing up"; with no country copy,
        // that text must start with it.
        val terms = settle(optIn).single { "By signing up" in it }
        assertTrue(terms, terms.startsWith("By signing up"))
    }

    @Test
    fun anUnlistedCountryShowsTheApologyWithItsCoupon() {
        val main = startMain()
        val optIn = Robolectric.buildActivity(SmsOptInActivity::class.java,
            AddressableActivities.SMS_OPT_IN_ACTIVITY.getIntentFor(main.packageName)).setup().get()
        settle(optIn)

        optIn.findViewById<View>(R.id.smsCountryNotlisted).performClick()

        // The unlisted-country tap must show the apology together with its coupon code.
        assertTrue(settle(optIn).containsAll(listOf("Sorry, SMS is not offered in your country yet", "WELCOME15")))
    }
}
