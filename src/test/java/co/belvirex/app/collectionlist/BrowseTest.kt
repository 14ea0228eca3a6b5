package co.belvirex.app.collectionlist

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.belvirex.tracker.events.CollectionViewSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts its own server, and
     * stopServers closes it.
     */
    private val http = StandInHttpServer.start(0)

    @Before
    fun startServers() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        // Set before any activity is built so the app reads this server's address; stopServers
        // clears it so it cannot carry into a later test.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    /** The settings stand-in, its navigation items replaced by [navigationItems] (JSON) when given. */
    private fun mountSettings(navigationItems: String? = null) {
        if (navigationItems == null) {
            AppSettingsServer.mountOn(http)
            return
        }
        AppSettingsServer.mountOn(http, settingsWith { it.add("navigationItems", JsonParser.parseString(navigationItems)) })
    }

    /**
     * settle's texts include strings outside the list; dropping the fixed ones named here leaves
     * only the Browse rows, in order.
     */
    private fun browseRows(activity: MainActivity): List<String> = settle(activity).filter { it !in listOf("Belvirex", "Home", "Browse", "Notifications", "Account") }

    @After
    fun stopServers() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** MainActivity on its Browse tab. */
    private fun openBrowse(): MainActivity {
        // setup() takes the activity through create, start and resume; the first settle lets
        // loading finish before the tabs are read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(activity)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // single throws unless exactly one tab is titled Browse.
        val browse = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.single { it.title == "Browse" }
        tabs.selectedItemId = browse.itemId
        settle(activity)
        return activity
    }

    @Test
    fun browseListsTheNavigationItemsAndATapOpensTheCollectionOrItsSubItems() {
        mountSettings()
        val activity = openBrowse()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Search", "New Arrivals", "Outerwear"), browseRows(activity))

        list.tapRow("New Arrivals")
        // nextStartedActivity removes the intent it returns, so each tap's intent is read once and
        // in tap order.
        val productsList = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", productsList.component?.className)
        assertEquals("new-arrivals", productsList.getParcelableExtra<BelvirexCollection>("collection")?.handle)
        assertEquals(CollectionViewSource.collections_list, productsList.getSerializableExtra("source"))

        list.tapRow("Outerwear")
        // Outerwear has sub-items, so instead of a products list it opens SubItemsActivity
        // carrying the whole navigation item.
        val subItems = shadowOf(activity).nextStartedActivity
        assertEquals(SubItemsActivity::class.java.name, subItems.component?.className)
        assertEquals("Outerwear", subItems.getStringExtra("title"))
        assertEquals(listOf("Sale", "Just In"), subItems.getParcelableExtra<NavigationItem>("navigationItem")?.subItems?.map { it.title })
    }

    @Test
    fun aSubItemWithSubItemsOpensANestedSubItemsScreenAndALeafItsProductsList() {
        mountSettings()
        val outerwear = openBrowse().let { activity ->
            activity.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Outerwear")
            shadowOf(activity).nextStartedActivity
        }
        // Robolectric only records started intents, so the sub-items screen is built from the
        // intent the Outerwear tap produced.
        val subItems = Robolectric.buildActivity(SubItemsActivity::class.java, outerwear).setup().get()
        // The screen shows the parent's title in capitals first, then one row per sub-item.
        assertEquals(listOf("OUTERWEAR", "Sale", "Just In"), settle(subItems))
        val list = subItems.findViewById<RecyclerView>(R.id.recyclerView)

        list.tapRow("Sale")
        val sale = shadowOf(subItems).nextStartedActivity
        assertEquals("sale", sale.getParcelableExtra<BelvirexCollection>("collection")?.handle)
        // The same kind of tap reports subcollections_list here, where the top-level list reported
        // collections_list.
        assertEquals(CollectionViewSource.subcollections_list, sale.getSerializableExtra("source"))

        // The screen slid out for the products list; the shopper comes back to a fresh one.
        val again = Robolectric.buildActivity(SubItemsActivity::class.java, outerwear).setup().get()
        settle(again)
        again.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Just In")
        // Just In has sub-items of its own, so it opens another SubItemsActivity, whose rows are
        // its title and Coats.
        val nested: Intent = shadowOf(again).nextStartedActivity
        assertEquals(SubItemsActivity::class.java.name, nested.component?.className)
        val justIn = Robolectric.buildActivity(SubItemsActivity::class.java, nested).setup().get()
        assertEquals(listOf("JUST IN", "Coats"), settle(justIn))
    }

    @Test
    fun aNavigationItemWhoseCollectionTheShopLacksIsLeftOut() {
        mountSettings("""[{"itemId": 9999, "title": "Gone"}, {"itemId": 1003, "title": "Sale"}]""")
        assertEquals(listOf("Search", "Sale"), browseRows(openBrowse()))
    }

    @Test
    fun withoutNavigationItemsBrowseListsAllTheShopsCollections() {
        mountSettings("[]")
        // An empty array is not the same as no override: Browse then falls back to every
        // collection the shop has.
        assertEquals(listOf("Search", "New Arrivals", "Outerwear", "Sale"), browseRows(openBrowse()))
    }
}
