/*
 * Tests the sign-in screen against local servers for the shop, the app settings and the cloud
 * functions. Every test starts signed out, with the device-identification flag reset and
 * MainActivity built. openSignIn asks the navigator to start sign-in for a result and builds
 * UserAuthenticationActivity from the recorded intent. Input goes in through type. tap clicks a
 * button and then waits in real time while the progress indicator is shown, because the requests
 * go out over real sockets. Results are read from the repository, the activity's result, the error
 * dialog and the cloud-function server's log of identified users.
 */
package co.belvirex.app.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.settle
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.settings.ParseFunctionsServer
import com.belvirex.tracker.events.AccountCreateSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserAuthenticationTest {

    private val http = StandInHttpServer.start(0)
    /**
     * Kept from startApp so the tests can read which users the app identified to the device.
     */
    private lateinit var parse: ParseFunctionsServer
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        UserRepository.clear()
        // Cleared so that every test starts with identification still to be done, and a sign-in
        // sends it again.
        PreferencesHelper.getInstance().hasIdentifiedUserToDevice = false
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        parse = ParseFunctionsServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
    }

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** Opens sign-in for a result, as the cart and checkout do. */
    private fun openSignIn(): UserAuthenticationActivity {
        // The request code 44 and the source are passed as the cart and checkout would pass them.
        // Robolectric only records the start.
        UserAuthenticationNavigator.openLoginForResult(main, 44, AccountCreateSource.account_page)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // The activity is built from the exact intent the navigator produced, so it sees the same
        // extras and request.
        return Robolectric.buildActivity(UserAuthenticationActivity::class.java, intent).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the button [id] and waits until the request it sends (the progress shows meanwhile) is answered. */
    private fun Activity.tap(id: Int): List<String> {
        findViewById<Button>(id).performClick()
        val progress = findViewById<View>(R.id.progressIndicator)
        // The deadline is ten seconds of wall-clock time. If the indicator never shows, or hides
        // at once, the loop ends immediately.
        val end = System.currentTimeMillis() + 10_000
        while (progress.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            // Advancing the looper clock by 50 ms runs due and delayed tasks. The 20 ms sleep then
            // gives the network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A last settle delivers whatever the answer posted after the indicator was hidden.
        return settle(this)
    }

    private fun dialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aWrongPasswordShowsTheShopsError() {
        val signIn = openSignIn()
        signIn.type(R.id.emailEditText, "jane@example.com")
        signIn.type(R.id.passwordEditText, "wrong")
        signIn.tap(R.id.submitButton)

        assertEquals("Incorrect email or password.", dialogMessage())
        assertFalse(UserRepository.isUserLoggedIn())
        // Not finishing shows the screen stays open for another try after the error.
        assertFalse(signIn.isFinishing)
    }

    @Test
    fun signingInClosesWithOkAndIdentifiesTheCustomerToTheDevice() {
        // The sign-in state that the main screen's account pages share.
        val account = ViewModelProvider(main, BelvirexBaseApplication.instance.accountFeature.viewModelFactory)[AccountViewModel::class.java]
        val loggedIn = mutableListOf<Boolean>()
        // observeForever delivers the current value at once and then every change. The list
        // therefore records the starting false before any sign-in.
        account.isLoggedInLiveData.observeForever { loggedIn += it }
        val signIn = openSignIn()
        signIn.type(R.id.emailEditText, "jane@example.com")
        signIn.type(R.id.passwordEditText, "secret123")
        signIn.tap(R.id.submitButton)

        assertTrue(signIn.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        // Exactly false then true means one change from signed out to signed in, with no repeated
        // or extra updates.
        assertEquals(listOf(false, true), loggedIn)
        // single fails unless exactly one identification reached the cloud functions. The user id
        // it carries comes from the shop's customer record.
        assertEquals("5001", parse.identifiedUsers.single().get("shopifyUserId").asString)
    }

    @Test
    fun creatingAnAccountNeedsAnEmailThenSignsTheNewCustomerIn() {
        val signIn = openSignIn()
        // The button switches the screen to account creation, which shows the name fields typed
        // below.
        signIn.tap(R.id.createAccountButton)
        signIn.type(R.id.firstNameEditText, "Sam")
        signIn.type(R.id.lastNameEditText, "Lee")
        signIn.type(R.id.passwordEditText, "secret456")
        signIn.tap(R.id.submitButton)
        // With the email still empty, the submit stops at validation and marks the email field
        // with the required-field error.
        assertEquals(signIn.getString(R.string.user_authentication_field_required), signIn.findViewById<EditText>(R.id.emailEditText).error)

        signIn.type(R.id.emailEditText, "sam@example.com")
        // The same screen is submitted again after the email is filled, so the earlier failed
        // attempt has to leave the form usable.
        signIn.tap(R.id.submitButton)

        assertTrue(signIn.isFinishing)
        assertEquals("sam@example.com", UserRepository.user?.email)
    }

    @Test
    fun resettingAPasswordTellsTheShopperToCheckTheirMail() {
        val signIn = openSignIn()
        signIn.tap(R.id.resetPasswordButton)
        // Reset mode hides the password field, so only the email is sent.
        assertFalse(signIn.findViewById<EditText>(R.id.passwordEditText).isShown)
        signIn.type(R.id.emailEditText, "jane@example.com")
        signIn.tap(R.id.submitButton)

        assertEquals(signIn.getString(R.string.user_authentication_reset_password_sent), dialogMessage())
    }
}
