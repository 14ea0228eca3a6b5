package co.belvirex.app.collectionlist

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.databinding.ActivityMainBinding
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.belvirex.tracker.events.CollectionViewSource
import com.google.android.material.bottomnavigation.BottomNavigationView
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

    private val http = StandInHttpServer.start(0)

    @Before
    fun startServers() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    @After
    fun stopServers() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** MainActivity on its Browse tab. */
    private fun openBrowse(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(activity)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val browse = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.single { it.title == "Browse" }
        tabs.selectedItemId = browse.itemId
        settle(activity)
        return activity
    }

    @Test
    fun browseListsTheNavigationItemsAndATapOpensTheCollectionOrItsSubItems() {
        val activity = openBrowse()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Search", "New Arrivals", "Outerwear"), settle(activity).filter { it != "Belvirex" && it != "Home" && it != "Browse" && it != "Notifications" })

        list.tapRow("New Arrivals")
        val productsList = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", productsList.component?.className)
        assertEquals("new-arrivals", productsList.getParcelableExtra<BelvirexCollection>("collection")?.handle)
        assertEquals(CollectionViewSource.collections_list, productsList.getSerializableExtra("source"))

        list.tapRow("Outerwear")
        val subItems = shadowOf(activity).nextStartedActivity
        assertEquals(SubItemsActivity::class.java.name, subItems.component?.className)
        assertEquals("Outerwear", subItems.getStringExtra("title"))
        assertEquals(listOf("Sale", "Just In"), subItems.getParcelableExtra<NavigationItem>("navigationItem")?.subItems?.map { it.title })
    }

    @Test
    fun aSubItemWithSubItemsOpensANestedSubItemsScreenAndALeafItsProductsList() {
        val outerwear = openBrowse().let { activity ->
            activity.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Outerwear")
            shadowOf(activity).nextStartedActivity
        }
        val subItems = Robolectric.buildActivity(SubItemsActivity::class.java, outerwear).setup().get()
        assertEquals(listOf("OUTERWEAR", "Sale", "Just In"), settle(subItems))
        val list = subItems.findViewById<RecyclerView>(R.id.recyclerView)

        list.tapRow("Sale")
        val sale = shadowOf(subItems).nextStartedActivity
        assertEquals("sale", sale.getParcelableExtra<BelvirexCollection>("collection")?.handle)
        assertEquals(CollectionViewSource.subcollections_list, sale.getSerializableExtra("source"))

        list.tapRow("Just In")
        val nested: Intent = shadowOf(subItems).nextStartedActivity
        assertEquals(SubItemsActivity::class.java.name, nested.component?.className)
        val justIn = Robolectric.buildActivity(SubItemsActivity::class.java, nested).setup().get()
        assertEquals(listOf("JUST IN", "Coats"), settle(justIn))
    }
}
