/*
 * Boots the launcher activity, builds each following screen from the Intent it starts, and prints
 * what every screen shows. Fixed expectations are asserted along the way. settle runs after each
 * action, so the printed and asserted texts are the ones the screen has settled on. The finally
 * block resets the chosen country and the server property, because both outlive the test.
 */
package co.belvirex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.belvirex.app.dashboard.dashboardRows
import com.google.android.material.tabs.TabLayout
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import kotlinx.coroutines.runBlocking
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: runs the app's launcher activity under Robolectric against the stand-in servers, prints
 * what is on screen and in the opened left menu, then chooses the menu's web page entry and prints
 * the web page screen that opens, then picks another country in the menu's currency row and prints
 * a product's price before and after.  mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // use closes the server when the walkthrough ends, whether it passes or fails.
        StandInHttpServer.start(0).use { http ->
            StorefrontServer(StorefrontServer.DATA).mountOn(http)
            AppSettingsServer.mountOn(http)
            System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
            try {
                val app = RuntimeEnvironment.getApplication()
                // The launcher Intent comes from the manifest's MAIN and LAUNCHER filter; without
                // one, the test fails with this message.
                val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity" }
                @Suppress("UNCHECKED_CAST")
                val activityClass = Class.forName(launch.component!!.className) as Class<out Activity>
                val controller = Robolectric.buildActivity(activityClass, launch).setup()
                val activity = controller.get()
                val texts = settle(activity)
                println("${activityClass.simpleName} against ${http.baseUrl()} shows:")
                texts.forEach { println("  $it") }

                val dashboardTabs = activity.findViewById<TabLayout>(R.id.tabLayout)
                // ViewPager2's first child is its inner RecyclerView, which holds one page for
                // each tab.
                val pages = activity.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
                val dashboardTabNames = (0 until dashboardTabs.tabCount).map { dashboardTabs.getTabAt(it)!!.text.toString() }
                println("the dashboard's tabs: ${dashboardTabNames.joinToString()}")
                // The dashboard data gives exactly these two tabs, in this order.
                assertEquals(listOf("Home", "Sale"), dashboardTabNames)
                dashboardTabNames.indices.forEach { tab ->
                    dashboardTabs.getTabAt(tab)!!.select()
                    settle(activity)
                    println("its ${dashboardTabNames[tab]} tab shows these blocks:")
                    // Each tab is selected and settled before its page is read; if that page is
                    // not laid out, the !! fails.
                    val page = pages.findViewHolderForAdapterPosition(tab)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
                    dashboardRows(activity as MainActivity, page).forEach { (type, blockTexts) -> println("  $type: $blockTexts") }
                }
                // Selects the first tab again, so the next steps start from Home.
                dashboardTabs.getTabAt(0)!!.select()

                val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                val tabTitles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
                // The Browse tab's position among the titles is used as the id to select.
                tabs.selectedItemId = tabTitles.indexOf("Browse")
                settle(activity)
                val browse = activity.findViewById<RecyclerView>(R.id.recyclerView)
                val browseRows = (0 until browse.childCount).map { browse.getChildAt(it).texts() }
                println("its bottom tabs: ${tabTitles.joinToString()}; the Browse tab lists:")
                browseRows.forEach { println("  $it") }
                // Browse must list exactly these three rows, read one text row at a time.
                assertEquals(listOf("Search", "New Arrivals", "Outerwear"), browseRows)

                // Taps the toolbar's open-menu button, then steps the drawer's slide by hand,
                // because Robolectric draws no frames.
                activity.findViewById<Toolbar>(R.id.toolbar).tapNavigation(activity.getString(R.string.main_open_menu))
                activity.findViewById<DrawerLayout>(R.id.drawerLayout).slide()
                settle(activity)
                val menu = activity.findViewById<RecyclerView>(R.id.mainMenuRecyclerView)
                // isShown is true only when the menu and all of its parents are visible, which
                // means the drawer is open.
                assertTrue("the menu is not open", menu.isShown)
                val rows = (0 until menu.childCount).map { menu.getChildAt(it).texts() }
                println("its left menu (opened with the toolbar's menu button) shows:")
                rows.forEach { println("  $it") }
                // The last row is the currency row, written as its country and symbol.
                assertEquals(listOf("Home", "My Orders", "About Us", "US $"), rows)

                // Choosing About Us starts a WebViewActivity, and building it from the recorded
                // Intent gives the screen that would open.
                menu.tapRow("About Us")
                val started = shadowOf(activity).nextStartedActivity
                val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
                val webTexts = settle(web)
                // The WebView's shadow records the last URL the page was asked to load.
                val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
                println("choosing \"About Us\" opens ${web.javaClass.simpleName} on $url, showing:")
                webTexts.forEach { println("  $it") }
                assertEquals("https://belvirex-test.myshopify.com/pages/about-us", url)

                // Before the switch, the query runs in the US context.
                println("a product query in the chosen country: ${dressPrice()}")
                val spinner = menu.findViewById<Spinner>(R.id.menuItemSpinner)
                (spinner.adapter as ArrayAdapter<*>).getDropDownView(1, null, FrameLayout(activity)).performClick()
                // The choice of CA takes effect through posts on the main looper; controller.get()
                // then returns the activity as it is after the choice.
                shadowOf(Looper.getMainLooper()).idle()
                val recreated = controller.get()
                settle(recreated)
                val newMenu = recreated.findViewById<RecyclerView>(R.id.mainMenuRecyclerView)
                // The currency row is the menu's last child.
                val currencyRow = newMenu.getChildAt(newMenu.childCount - 1).texts()
                println("choosing CA in the currency row shows the menu again with \"$currencyRow\" selected;")
                println("the same product query now: ${dressPrice()}")
                assertEquals("CA $", currencyRow)
            } finally {
                // The country choice is stored in preferences that outlive the test, so it is set
                // back to null here.
                PreferencesHelper.getInstance().belvirexCountry = null
                System.clearProperty(ServerConfig.PROPERTY)
            }
        }
    }

    /** A menu row's texts: a text row's title, the currency row's country and symbol ("US $"). */
    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).map { getChildAt(it).texts() }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    /** The query's country context and the dress's lowest price as the app writes it. */
    private fun dressPrice(): String {
        // Builds the query in the chosen country's context, asking for the title and the lowest
        // variant price.
        val query = ShopifyHelper.performQueryWithCountryContext {
            product({ it.handle("linen-summer-dress") }) { product ->
                product.title().priceRange { range -> range.minVariantPrice { it.amount().currencyCode() } }
            }
        }
        // performQuery suspends, so runBlocking holds the test thread until the server answers.
        val product = runBlocking { ShopifyHelper.performQuery(query) }.product
        // Returns the query header, the title and the price, for example query
        // @inContext(country:US): Linen Summer Dress from $59.00.
        return "${query.toString().substringBefore("{")}: ${product.title} from ${product.priceRange.minVariantPrice.amountAsDecimal.asCurrency()}"
    }
}
