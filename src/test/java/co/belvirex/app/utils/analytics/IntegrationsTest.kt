package co.belvirex.app.utils.analytics

import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.settle
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.giftcard.AptosGiftCardServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.belvirex.tracker.metrics.BelvirexTrackerAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.heapanalytics.android.Heap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.nio.file.Path

/** The app started on settings that enable analytics destinations, a free gift code and Aptos gift cards. */
@RunWith(RobolectricTestRunner::class)
class IntegrationsTest {

    private val http = StandInHttpServer.start(0)

    @Before
    fun startApp() = runBlocking {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-integrations.json"))
        AptosGiftCardServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // Stored before MainActivity starts, so the cart it loads holds the dress variant once.
        PreferencesHelper.getInstance().cartItems = listOf(PersistableCartItem(variantId = "gid://shopify/ProductVariant/3001", quantity = 1))
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // As the cart screen does.
        CartRepository.initCart()
        CheckoutRepository.checkout(CoroutineScope(Dispatchers.IO), hashMapOf())
        Unit
    }

    @After
    fun stop() {
        CheckoutRepository.clear()
        CartRepository.clear()
        // The cleared cart is posted to the main looper, which runs it now: a post left pending would keep
        // every later post of the cart from being delivered.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Clears the app configuration object, so the next test builds it again from its own
        // settings.
        BelvirexConfiguration.app = null
        AnalyticsHelper.resetClients()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun aCartEventReachesEachEnabledDestinationAndTheTracker() = runBlocking {
        // single requires the cart to hold exactly one product. Adding one more of it counts as a
        // quantity increase.
        CartRepository.addItemCount(CartRepository.products.single(), CartAnalyticsParams())

        // Heap and the tracker see a quantity increase, the others another add to cart.
        val added = AnalyticsEvents.ADDED_TO_CART.title
        val increased = AnalyticsEvents.INCREASED_CART_ITEM_QUANTITY.title
        // last picks the most recent event with that name and fails if none was logged.
        val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.last { it.name == added }
        assertEquals("Linen Summer Dress", firebase.params?.getString("Product Title"))
        val facebook = AppEventsLogger.loggedEvents.last { it.eventName == added }
        assertEquals("linen-summer-dress", facebook.parameters?.getString("Product Handle"))
        val heap = Heap.trackedEvents.last { it.event == increased }
        assertEquals("heap-app-id", heap.appId)
        assertEquals("USD", heap.properties["Currency Code"])
        val tracked = BelvirexTrackerAPI.events.last { it.name == increased }
        assertEquals("Linen Summer Dress", tracked.properties["Title"])
    }

    @Test
    fun aFreeGiftCodeGoesFirstAndAddsTheGiftThatTheOtherCodesLeaveOut() = runBlocking {
        // Two codes at once. The free gift code adds its gift line, variant 3051, to the checkout.
        CheckoutRepository.applyDiscount(listOf("SAVE10", "freegift"))

        val checkout = CheckoutRepository.checkout!!
        assertTrue(checkout.lineItems.any { it.variantId == "3051" })
        // The scarf (35.00) is free, and 10 % comes off the dress alone.
        assertEquals(BigDecimal("40.90"), checkout.totalDiscountsValue)
    }

    @Test
    fun anAptosCardWithItsPinIsExchangedForTheCodeTheCheckoutTakes() = runBlocking {
        CheckoutRepository.applyGiftCard("6006491000000001", "4321")
        assertEquals("0001", CheckoutRepository.checkout!!.appliedGiftCards.single().lastCharacters)

        // A wrong PIN must throw UserException. If the call returns instead, the AssertionError is
        // thrown, and since it is no UserException, it fails the test.
        try {
            CheckoutRepository.applyGiftCard("6006491000000001", "0000")
            throw AssertionError("a wrong PIN must be refused")
        } catch (e: UserException) {
            // The refused card leaves the first card as the only one applied.
            assertEquals(1, CheckoutRepository.checkout!!.appliedGiftCards.size)
        }
    }
}
