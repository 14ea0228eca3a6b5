/*
 * Tests the account tab of the main screen against local servers for the shop, the app settings
 * and the cloud functions. startApp mounts those servers on one HTTP server and points the app at
 * it through a system property. It then builds MainActivity and optionally signs the customer in
 * through UserRepository. The helpers switch bottom-navigation tabs, tap account menu rows and
 * return the activity each tap asked to start. Signed-in state lives in the process, so it is
 * cleared both before start-up and after each test.
 */
package co.belvirex.app.account

import android.content.Intent
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.order.MyOrdersActivity
import co.belvirex.app.settle
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.tapRow
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.settings.ParseFunctionsServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyAccountTest {

    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance for every test, so each
     * test gets its own server, which stopServer closes.
     */
    private val http = StandInHttpServer.start(0)
    private lateinit var main: MainActivity

    @After
    fun stopServer() {
        // The signed-in customer stays in the app's process; later tests start signed out. The
        // cleared customer is posted to the main looper, which runs it now: a post left pending
        // would keep every later post of the customer from being delivered.
        UserRepository.clear()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Without this, a later test that never sets the property would still point the app at
        // this server after it is closed.
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** Starts the app on the settings file [settings], jane signed in when [signedIn]. */
    private fun startApp(settings: String = "app.json", signedIn: Boolean = true, intent: Intent? = null) {
        // The user is cleared before the activity is built, so the tab never sees a customer left
        // over from another test.
        UserRepository.clear()
        val storefront = StorefrontServer(StorefrontServer.DATA).also { it.mountOn(http) }
        // The settings file is resolved under stubs/server/data. For example,
        // "app-subscriptions.json" serves the settings that add the Subscriptions row.
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", settings))
        // The cloud-function server reads the same shop object as the storefront, so both answer
        // from one set of data.
        ParseFunctionsServer.mountOn(http, storefront.shop())
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // A null intent builds the activity with its default launch intent. A given intent becomes
        // the one the activity reads its extras from.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(main)
        // Sign-in happens after the activity is set up and settled, so the tab receives the
        // customer as a later update rather than at creation.
        if (signedIn) runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
    }

    private fun tabs() = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)

    private fun openAccountTab(): List<String> {
        // Selects the tab by its menu title, not by a fixed id, so the test follows whatever id
        // the menu gives "Account". first throws if no item has that title.
        tabs().selectedItemId = tabs().menu.children.first { it.title == "Account" }.itemId
        // settle returns the texts that end up shown, which the tests search for the greeting and
        // the menu rows.
        return settle(main)
    }

    private fun tapMenu(title: String): Intent {
        main.findViewById<RecyclerView>(R.id.accountMenuRecyclerView).tapRow(title)
        settle(main)
        // nextStartedActivity takes the intent out of Robolectric's queue, so each call returns
        // the next activity the app asked for, or null when there is none.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theAccountTabSignsASignedOutShopperInFirst() {
        startApp(signedIn = false)
        openAccountTab()

        // Opening the tab while signed out records a start of the sign-in screen. The screen
        // itself is never built, so only the intent is checked.
        val signIn = shadowOf(main).nextStartedActivity
        assertEquals(UserAuthenticationActivity::class.java.name, signIn.component?.className)
        assertEquals("account_page", signIn.getStringExtra("source"))
    }

    @Test
    fun backOnTheTabAfterSigningInItGreetsTheCustomer() {
        startApp(signedIn = false)
        openAccountTab()
        // Taking the sign-in intent here empties the queue. The customer is then signed in
        // directly through the repository, as the sign-in screen would do.
        assertEquals(UserAuthenticationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        // The tab shows the greeting only after the signed-in customer is delivered on the main
        // looper, which settle runs.
        val texts = settle(main)
        assertTrue(texts.toString(), texts.contains("Hi Jane Doe"))
    }

    @Test
    fun signedInTheTabGreetsTheCustomerAndTheMenuOpensOrders() {
        startApp()
        val texts = openAccountTab()

        assertTrue(texts.toString(), texts.contains("Hi Jane Doe"))
        // Of the possible menu titles, only the ones shown survive the filter. With the default
        // settings the list must be exactly Orders.
        assertEquals(listOf("Orders"), texts.filter { it in setOf("Orders", "Subscriptions", "Wishlists", "Loyalty Rewards", "Contact Sharing") })
        assertEquals(MyOrdersActivity::class.java.name, tapMenu("Orders").component?.className)
    }

    @Test
    fun theMenuOffersSubscriptionsWhenTheSettingsEnableThem() {
        startApp(settings = "app-subscriptions.json")
        val texts = openAccountTab()

        // The order of the list checks that Subscriptions follows Orders in the menu.
        assertEquals(listOf("Orders", "Subscriptions"), texts.filter { it == "Orders" || it == "Subscriptions" })
        assertEquals(SubscriptionsActivity::class.java.name, tapMenu("Subscriptions").component?.className)
    }

    @Test
    fun signingOutForgetsTheCustomerAndLeadsToSignIn() {
        startApp()
        openAccountTab()

        // The click runs on the activity that is already shown. Both the repository state and the
        // started sign-in screen are checked after the looper settles.
        main.findViewById<android.view.View>(R.id.signOutButton).performClick()
        val texts = settle(main)

        assertFalse(UserRepository.isUserLoggedIn())
        assertEquals(UserAuthenticationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Backing out of sign-in shows the tab without the greeting and the sign-out button.
        assertTrue(texts.toString(), texts.none { it == "Hi Jane Doe" || it == "Sign out" })
    }

    @Test
    fun destinationPageAccountOpensTheAccountTab() {
        // The launch intent carries destination_page "account". An extra settle follows the one in
        // startApp, in case the tab switch is posted after start-up.
        startApp(intent = Intent().putExtra("destination_page", "account"))
        settle(main)

        // The selected item's title is read back through the menu, which shows that the tab
        // actually switched.
        assertEquals("Account", tabs().menu.findItem(tabs().selectedItemId).title)
    }
}
