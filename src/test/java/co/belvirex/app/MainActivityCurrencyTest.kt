/*
 * Tests the currency row in MainActivity's left menu against a local HTTP server that serves
 * storefront data and app settings. start mounts both on the server and points ServerConfig's
 * system property at it before the activity is built. One test picks Canada from the row's
 * drop-down, then checks that later Storefront queries carry the Canadian context and price. The
 * other test trims the shop to one market and expects no currency row. The chosen country is kept
 * in PreferencesHelper, which stopServer resets.
 */
package co.belvirex.app

import android.os.Looper
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.dashboard.pokos.CurrencySpinnerOption
import co.belvirex.app.utils.adapters.CurrencySpinnerOptionAdapter
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class MainActivityCurrencyTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, which
     * stopServer closes.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        // The preferences helper outlives the test's application.
        PreferencesHelper.getInstance().belvirexCountry = null
        // Clearing the property stops a later test from using this closed server's URL.
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    private fun start(data: Path = StorefrontServer.DATA): ActivityController<MainActivity> {
        StorefrontServer(data).mountOn(http)
        AppSettingsServer.mountOn(http)
        // The property must be set before the activity is built, so that its start-up talks to
        // this server.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // setup takes the activity through create, start and resume; settle then waits for the
        // start-up and for the screen to stop changing.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle(it.get()) }
    }

    private fun MainActivity.currencySpinner(): Spinner? {
        val menu = findViewById<RecyclerView>(R.id.mainMenuRecyclerView)
        // Only rows that are laid out as children are searched; the currency row is the only one
        // holding a menuItemSpinner, and the result is null when no row has one.
        return (0 until menu.childCount).firstNotNullOfOrNull { menu.getChildAt(it).findViewById<Spinner>(R.id.menuItemSpinner) }
    }

    /** The shop's cheapest dress price, as the app writes it, from a product query in the chosen country. */
    private fun dressPrice(): Pair<String, String> {
        // The query is built in the app's chosen country context, which shows in its header, for
        // example query @inContext(country:US).
        val query = ShopifyHelper.performQueryWithCountryContext {
            product({ it.handle("linen-summer-dress") }) { product ->
                product.priceRange { range -> range.minVariantPrice { it.amount().currencyCode() } }
            }
        }
        // performQuery suspends, so runBlocking holds the test thread until the server answers.
        val price = runBlocking { ShopifyHelper.performQuery(query) }.product.priceRange.minVariantPrice
        // The text before the first brace is the operation header, which is paired with the price
        // as asCurrency writes it.
        return query.toString().substringBefore("{") to price.amountAsDecimal.asCurrency()
    }

    @Test
    fun pickingAnotherCountryInTheMenuPricesTheNextStorefrontQueriesInIt() {
        val controller = start()
        val adapter = controller.get().currencySpinner()!!.adapter as CurrencySpinnerOptionAdapter
        // The markets appear in the shop data's order, and the first one, US, starts out selected.
        assertEquals(listOf("US", "CA", "GB", "AU", "DE"), (0 until adapter.count).map { adapter.getItem(it)!!.countryCode })
        assertEquals(0, adapter.selectedIndex)
        assertEquals("query @inContext(country:US)" to "$59.00", dressPrice())

        // The drop-down's row for Canada, as the open spinner's list holds it.
        adapter.getDropDownView(1, null, FrameLayout(controller.get())).performClick()
        // Runs the work that the click posted to the main looper before the screen is settled
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        settle(controller.get())

        // The same query now runs in Canada's context and comes back in its currency: CA$79.65
        // instead of $59.00.
        assertEquals("query @inContext(country:CA)" to "CA$79.65", dressPrice())
        // The spinner is looked up again because the menu is rebuilt after the choice; its
        // selected item must be Canada with the $ symbol.
        val shown = controller.get().currencySpinner()!!.adapter as CurrencySpinnerOptionAdapter
        assertEquals(CurrencySpinnerOption("CA", "$"), shown.getItem(shown.selectedIndex))
    }

    @Test
    fun aShopThatSellsInOneCountryShowsNoCurrencyRow() {
        // Copies every storefront data file into a temporary folder so that the shared data stays
        // unchanged.
        val data = Files.createTempDirectory("one-country")
        Files.list(StorefrontServer.DATA).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        val shop = JsonParser.parseString(Files.readString(data.resolve("shop.json"))).asJsonObject
        // Keeps only the first market, so the shop sells in one country.
        shop.add("markets", JsonArray().apply { add(shop.getAsJsonArray("markets")[0]) })
        Files.writeString(data.resolve("shop.json"), shop.toString())

        val activity = start(data).get()

        // One row fewer than the four menu rows that the full data gives, because the currency row
        // is left out.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.mainMenuRecyclerView).adapter?.itemCount)
        assertNull(activity.currencySpinner())
    }
}
