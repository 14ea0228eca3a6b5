/*
 * Drives the My Rewards screen end to end under Robolectric against stub HTTP servers. A
 * storefront stub, app settings read from app-rewards.json and a loyalty stub are all mounted on
 * one local server, and its base URL is published through the ServerConfig property before
 * MainActivity is built. The test signs a shopper in, opens the rewards screen by its addressable
 * intent and waits for it to render. It then checks that the loyalty stub was asked about that
 * shopper, and that the ways to earn show two entries until the list is expanded. The @After step
 * clears the sign-in, the property and the server, so later tests start cold.
 */
package co.belvirex.app.loyalty

import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity
import co.belvirex.app.settle
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.loyalty.SmileLoyaltyServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyRewardsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub server, which
     * stopServer closes.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        UserRepository.clear()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun myRewardsShowsTheSignedInShoppersBalanceTierAndWaysToEarn() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-rewards.json"))
        val smile = SmileLoyaltyServer.mountOn(http)
        // Points the app at the stub server; it is set before any activity is built.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }

        val intent = AddressableActivities.MY_LOYALTY_REWARDS_ACTIVITY.getIntentFor(main.packageName)
        val rewards = Robolectric.buildActivity(MyRewardsActivity::class.java, intent).setup().get()
        var texts = settle(rewards)
        // The loyalty content can arrive after the first settle, so this polls up to 30 times at
        // 100 ms (about 3 s) for the "View more" control. If the control never appears, the
        // asserts below fail and print the texts collected so far.
        repeat(30) { if ("View more" !in texts) { Thread.sleep(100); texts = settle(rewards) } }

        // Exactly one customer lookup was made, and it was for the signed-in email.
        assertEquals(listOf("jane@example.com"), smile.customersAsked)
        assertTrue(texts.toString(), texts.containsAll(listOf("1250 points", "Tier: Gold", "Earn points on every order and redeem them for discounts.")))
        val waysToEarn = listOf("Create an account: 100 points", "Place an order: 5 points per \$1",
            "Follow us on Instagram: 50 points", "Celebrate a birthday: 200 points")
        // While collapsed, only the first two of the four ways to earn show, in their listed
        // order.
        assertEquals(waysToEarn.take(2), texts.filter { it in waysToEarn })

        // Expanding reveals all four entries and relabels the toggle "Hide".
        rewards.findViewById<android.view.View>(R.id.expandActionTextView).performClick()
        texts = settle(rewards)
        assertEquals(waysToEarn, texts.filter { it in waysToEarn })
        assertTrue(texts.contains("Hide"))
    }
}
