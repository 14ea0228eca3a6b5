package co.belvirex.app.notifications

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.order.MyOrdersFragment
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.settings.ParseFunctionsServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val http = StandInHttpServer.start(0)
    private lateinit var main: MainActivity
    private lateinit var texts: List<String>

    @Before
    fun openNotifications() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        ParseFunctionsServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        // The Notifications tab.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.single { it.title == "Notifications" }.itemId
        texts = settle(main)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainContainer) is NotificationsFragment)
    }

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** Scrolls the inbox to the row at [position] and taps it (the one that shows [headline]). */
    private fun tap(headline: String, position: Int = 0): Intent? {
        val inbox = main.findViewById<RecyclerView>(R.id.recyclerView)
        inbox.scrollToPosition(position)
        settle(main)
        inbox.tapRow(headline)
        settle(main)
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theInboxListsTheNotificationsAndAProductOneOpensItsPage() {
        assertEquals(5, main.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
        assertTrue(texts.toString(), texts.containsAll(listOf("Back in stock", "The Linen Summer Dress is back in all sizes.")))

        val started = tap("Back in stock")!!

        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(main.packageName).component, started.component)
        val product = started.getSerializableExtra(ProductDetailsNavigator.PRODUCT_KEY) as Storefront.Product
        assertEquals("Linen Summer Dress", product.title)
    }

    @Test
    fun aVariantOneOpensItsProductOnTheVariant() {
        val started = tap("Your size is here")!!

        assertEquals("Classic Cotton Tee", (started.getSerializableExtra(ProductDetailsNavigator.PRODUCT_KEY) as Storefront.Product).title)
        assertEquals("3012", started.getStringExtra(ProductDetailsNavigator.VARIANT_ID_KEY))
    }

    @Test
    fun aCollectionOneOpensItsProductList() {
        val started = tap("New arrivals")!!

        assertEquals("1001", started.getParcelableExtra<BelvirexCollection>(ProductsListNavigator.COLLECTION_KEY)?.id)
    }

    @Test
    fun customOnesOpenTheirWebPageOrTheirPageOfTheApp() {
        assertEquals("https://belvirex-test.myshopify.com/pages/about-us", tap("Our story", 3)!!.getStringExtra(WebViewActivity.URL_KEY))

        tap("Your orders", 4)

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainContainer) is MyOrdersFragment)
    }
}
