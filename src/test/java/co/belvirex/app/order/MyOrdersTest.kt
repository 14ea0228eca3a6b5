/*
 * Checks the orders screen against a local HTTP server that serves storefront and app settings
 * data, whose base URL reaches the app through a system property. Each test goes through
 * openMyOrders, which resets the user store, mounts both servers, launches MainActivity, signs in,
 * runs an optional hook and then opens the orders screen from its addressable intent. stopServer
 * then clears the property and closes the server, so the next test starts from nothing.
 */
package co.belvirex.app.order

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest {

    /**
     * Port 0 lets the server take any free port; every test instance gets a server of its own.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** Starts the app with jane signed in; [afterSignIn] runs before the orders screen opens. */
    private fun openMyOrders(afterSignIn: () -> Unit = {}): MyOrdersActivity {
        // UserRepository is shared by the whole process, so a sign-in left by another test is
        // dropped first.
        UserRepository.clear()
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        // Set before MainActivity is built, so the launch and the sign-in use this server's
        // address.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        // Runs between sign-in and opening the screen; the expired sign-in test uses it to change
        // the stored token.
        afterSignIn()
        val intent = AddressableActivities.MY_ORDERS_ACTIVITY.getIntentFor(main.packageName)
        return Robolectric.buildActivity(MyOrdersActivity::class.java, intent).setup().get().also { settle(it) }
    }

    @Test
    fun myOrdersListsTheCustomersOrdersAndATapOpensItsStatusPage() {
        val orders = openMyOrders()

        // The visible texts also serve as the assertion message, so a failure shows what the
        // screen held.
        val texts = settle(orders)
        assertTrue(texts.toString(), texts.contains("Classic Cotton Tee, Silk Scarf"))
        orders.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Classic Cotton Tee, Silk Scarf")

        // A tapped row starts WebViewActivity, and its URL extra is that order's status page.
        val started = shadowOf(orders).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://belvirex-test.myshopify.com/orders/6001", started.getStringExtra(WebViewActivity.URL_KEY))
    }

    @Test
    fun anExpiredSignInListsNoOrders() {
        val texts = settle(openMyOrders {
            // Swaps in a copy of the token that expired in the past, so the screen opens with a
            // stale sign-in and shows the empty list text.
            UserRepository.userToken = UserRepository.userToken?.copy(expiry = "2020-01-01T00:00:00Z")
        })

        assertTrue(texts.toString(), texts.contains("You have no orders yet"))
    }
}
