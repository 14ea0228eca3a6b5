/*
 * Checks the referral flow. On a launch a day after the first one, with a shopper signed in and
 * contact sharing not yet offered, MainActivity starts ReferralActivity. Picking contacts there
 * sends the referral link by SMS to each of them in turn, then shows a success dialog.
 * PhoneContacts serves the address book under the contacts authority, and a local HTTP server
 * serves the storefront, settings and referral data.
 */
package co.belvirex.app.referral

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.referral.TalkableReferralServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReferralTest {

    /**
     * Port 0 lets the server take any free port; stopServer closes it after the test.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        // The sign-in is dropped so later tests start signed out.
        UserRepository.clear()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun aLaterLaunchOpensContactSharingWhoseInviteGoesBySmsToEachChosenContact() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-rewards.json"))
        // The returned server records the referral links it hands out, and the SMS text is checked
        // against them below.
        val talkable = TalkableReferralServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // Registers PhoneContacts under ContactsContract.AUTHORITY, so contact queries made by the
        // screen reach it.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        // Granted up front so the contacts can be read without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS)
        // The first launch, before sign-in; the launch built below is the later one that offers
        // the pop-up.
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        // The preferences outlive a test here: contact sharing was not offered yet.
        PreferencesHelper.getInstance().hasAutoPresentedContactSharing = false
        // A first launch date one day back makes the next launch a later launch.
        PreferencesHelper.getInstance().firstLaunchDate = LocalDateTime().minusDays(1).toString()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pop-up is chosen once the abandoned checkout of the signed-in shopper has been asked for.
        repeat(50) { if (shadowOf(main).peekNextStartedActivity() == null) { Thread.sleep(100); settle(main) } }
        val popUp = shadowOf(main).nextStartedActivity
        assertEquals(ReferralActivity::class.java.name, popUp.component?.className)
        val controller = Robolectric.buildActivity(ReferralActivity::class.java, popUp).setup()
        val referral = controller.get()
        assertTrue(settle(referral).contains("Give your friends 20% off their first order and get \$20 when they shop."))
        // single fails unless exactly one link was created for the shopper.
        val link = talkable.links.values.single()

        referral.findViewById<View>(R.id.contactSharingContacts).performClick()
        settle(referral)
        val contacts = referral.findViewById<RecyclerView>(R.id.contactListView)
        // Picks the first and third contacts, so the send button counts 2.
        contacts.tapRow("Ada Lovelace")
        contacts.tapRow("Grace Hopper")
        val send = referral.findViewById<Button>(R.id.contactListSend)
        settle(referral)
        assertEquals("Send to 2 contacts", send.text.toString())
        send.performClick()

        // One SMS intent per picked contact, in the order they were picked, each with that
        // contact's number and the same link.
        for (number in listOf("+15550201", "+15550203")) {
            settle(referral)
            val sms = shadowOf(referral).nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, sms.action)
            assertEquals("smsto:$number", sms.dataString)
            assertEquals("Get 20% off at Belvirex: $link", sms.getStringExtra("sms_body"))
            // The screen starts the next SMS only after it comes back to the foreground, so each
            // round pauses and resumes it.
            controller.pause().resume()
        }
        settle(referral)
        val success = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your friends have your referral link.", success.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

/** The phone's address book: three contacts with a phone number each. */
class PhoneContacts : ContentProvider() {
    /**
     * Each name has one number; the third column-free pairing gives every row both a name and a
     * number.
     */
    private val contacts = listOf("Ada Lovelace" to "+15550201", "Alan Turing" to "+15550202", "Grace Hopper" to "+15550203")

    override fun onCreate() = true

    /**
     * Every query returns all three contacts, whatever the uri, selection or sort. A column named
     * Phone.NUMBER gets the number, and any other column gets the name.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection).apply {
            contacts.forEach { (name, number) ->
                addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name })
            }
        }

    /**
     * Nothing can be written: insert returns null, and delete and update report 0 rows changed.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
