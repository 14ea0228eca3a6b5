package co.belvirex.app.dashboard

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.ugc.FoursixtyServer
import com.google.gson.JsonParser
import com.google.android.material.tabs.TabLayout
import com.shopify.buy3.Storefront
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The dashboard as MainActivity shows it first (its Home tab), against the stand-in shop and
 * settings: the multi-blocks' tabs, a page's blocks, and the taps of its blocks.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * Runs once per test instance, so the storefront and the address are in place before open;
     * settings are mounted in open because the tests vary them.
     */
    private val http = StandInHttpServer.start(0).also {
        StorefrontServer(StorefrontServer.DATA).mountOn(it)
        System.setProperty(ServerConfig.PROPERTY, it.baseUrl())
    }

    @After
    fun stopServers() {
        // CartRepository is used without an instance, so lines added by one test would outlive it;
        // idling the main looper then runs what is still queued before the server closes.
        CartRepository.clear()
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    private fun open(extras: Bundle? = null, settings: Path = AppSettingsServer.DATA): MainActivity {
        AppSettingsServer.mountOn(http, settings)
        // Extras from secondTab turn this launch intent into a deep link to the second tab.
        val intent = Intent(Intent.ACTION_MAIN).apply { extras?.let { putExtras(it) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(activity)
        return activity
    }

    private fun MainActivity.page(): RecyclerView {
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the current page's
        // holder contains the block list; the !! fails if that page is not bound.
        val pages = (pager.getChildAt(0) as RecyclerView)
        return pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById(R.id.recyclerView)
    }

    /** The extras of a deep link to the dashboard's second tab. */
    private fun secondTab() = Bundle().apply { putString("destination_page", "dashboard"); putString("tabIndex", "1") }

    /** The row at [position] of [page], scrolled to and laid out. */
    private fun MainActivity.row(page: RecyclerView, position: Int): View {
        // RecyclerView binds only rows near the visible area, so a row must be scrolled to and
        // laid out before its holder exists.
        page.scrollToPosition(position)
        settle(this)
        return page.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theDashboardShowsTheMultiBlocksAsTabsAndAPageOfBlocksWithTheShopsData() {
        val activity = open()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Home", "Sale"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        assertEquals(0, tabs.selectedTabPosition)

        val rows = dashboardRows(activity, activity.page())
        assertEquals("SEARCH_BAR", rows[0].first)
        assertEquals(
            listOf("SEARCH_BAR", "BANNER", "COLLECTIONS_CAROUSEL", "SINGLE_COLLECTION_CAROUSEL", "COUNTDOWN_TIMER",
                "FEATURED_PRODUCTS_GRID", "MULTI_COLLECTIONS_CIRCLES", "RECENTLY_VIEWED"),
            rows.map { it.first }
        )
        // Keyed by block type, so a type appearing twice would keep only its last row.
        val texts = rows.associate { it }
        // The row's text is the assertion message, so a failure prints what the row showed.
        assertTrue(texts["SINGLE_COLLECTION_CAROUSEL"], texts["SINGLE_COLLECTION_CAROUSEL"]!!.startsWith("Outerwear View All"))
        assertTrue(texts["SINGLE_COLLECTION_CAROUSEL"], "Denim Jacket" in texts["SINGLE_COLLECTION_CAROUSEL"]!!)
        assertTrue(texts["FEATURED_PRODUCTS_GRID"], "Linen Summer Dress" in texts["FEATURED_PRODUCTS_GRID"]!!)
        // The block's own title from the settings, not its collection's (New Arrivals).
        assertTrue(texts["FEATURED_PRODUCTS_GRID"], texts["FEATURED_PRODUCTS_GRID"]!!.startsWith("Featured View All"))
        assertTrue(texts["COLLECTIONS_CAROUSEL"], "New Arrivals" in texts["COLLECTIONS_CAROUSEL"]!!)
        assertTrue(texts["COUNTDOWN_TIMER"], texts["COUNTDOWN_TIMER"]!!.startsWith("Winter sale ends in"))
    }

    @Test
    fun aBannerAProductAndACollectionStartTheirScreensAndTheSearchBarTheSearch() {
        val activity = open()
        val page = activity.page()

        // Product first: the other taps start scene transitions, after which the list lays out no more.
        (activity.row(page, 3).findViewById<RecyclerView>(R.id.recyclerView)).tapRow("Denim Jacket")
        // Position 3 is the SINGLE_COLLECTION_CAROUSEL row, whose inner list holds its products.
        val product = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", product.component?.className)
        assertEquals("Denim Jacket", (product.getSerializableExtra("product") as Storefront.Product).title)
        assertEquals("1002", product.getStringExtra("collection_id"))

        val searchBar = activity.row(page, 0)
        // The banner's view is taken while the list is still laid out after the scroll to the top,
        // before the search tap's transition stops layout.
        val banner = page.findViewHolderForAdapterPosition(1)!!.itemView
        searchBar.performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.search.SearchActivity", search.component?.className)
        assertEquals("Home", search.getStringExtra("multiBlockName"))

        banner.performClick()
        val collection = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", collection.component?.className)
        assertEquals("New Arrivals", collection.getParcelableExtra<BelvirexCollection>("collection")?.title)
    }

    @Test
    fun aDeepLinksTabIndexSelectsThatTabAndItsProductBannerOpensTheProduct() {
        val activity = open(secondTab())
        // The tabIndex extra, given as the string "1", selects the second tab.
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        val page = activity.page()
        assertEquals(listOf("SINGLE_COLLECTION_CARD", "BANNER", "VIDEO", "WEBVIEW", "CUSTOM", "FEATURED_PRODUCTS_GRID"),
            dashboardRows(activity, page).map { it.first })

        activity.row(page, 1).performClick()
        // Settling after the tap lets the work it started finish before the started intent is
        // read.
        settle(activity)
        val product = shadowOf(activity).nextStartedActivity
        assertEquals("Wool Beanie", (product.getSerializableExtra("product") as Storefront.Product).title)
    }

    @Test
    fun theFeaturedGridsViewAllOpensItsCollection() {
        val activity = open()
        val page = activity.page()
        // Position 5 is Home's FEATURED_PRODUCTS_GRID; its View All opens the grid's collection,
        // New Arrivals, although the grid is titled Featured.
        activity.row(page, 5).findViewById<View>(R.id.viewAll).performClick()
        val collection = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", collection.component?.className)
        assertEquals("New Arrivals", collection.getParcelableExtra<BelvirexCollection>("collection")?.title)
    }

    @Test
    fun aFeaturedGridWithoutACollectionShowsTheProductsItLists() {
        val activity = open(secondTab())
        val grid = dashboardRows(activity, activity.page()).last()
        assertEquals("FEATURED_PRODUCTS_GRID", grid.first)
        // Texts in view order: the grid's title, the sold-out label, then each product followed by
        // its price.
        assertEquals("Accessories Sold out Wool Beanie $25.00 Silk Scarf $35.00", grid.second)
    }

    @Test
    fun aVideoLeadingToACollectionSaysSo() {
        val settings = settingsWith {
            // multiBlocks[1] is the second tab and blocks[2] is its VIDEO row; the URL destination
            // is swapped for a collection id that the test expects to resolve to New Arrivals.
            it.getAsJsonArray("multiBlocks")[1].asJsonObject.getAsJsonArray("blocks")[2].asJsonObject
                .apply { remove("destinationUrl"); addProperty("destinationCollectionId", "1001") }
        }
        val activity = open(secondTab(), settings)
        val page = activity.page()
        // A video row has no text, so it states its destination through its content description.
        assertEquals("Opens the collection New Arrivals", activity.row(page, 2).contentDescription)
    }

    @Test
    fun aCustomBlocksAddToCartPutsTheLineInTheCartAndOpensIt() {
        val activity = open(secondTab())
        val page = activity.page()
        // Robolectric's web view runs no script: the page's message is handed to the bridge it registered.
        val webView = activity.row(page, 4).webView()!!
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        // Called by reflection because the bridge's class is not named in this test; the message
        // asks for two of variant 3012.
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge,
            """{"type": "action", "name": "cart/add", "data": {"lineItems": [{"variantId": "3012", "quantity": 2}]}}""")
        settle(activity)

        // The cart stores the variant under its full global id, built from the 3012 that was sent,
        // with a count of 2.
        assertEquals(listOf("gid://shopify/ProductVariant/3012" to 2), CartRepository.products.map { it.variant.id.toString() to it.count })
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theUgcBlockShowsTheSitesPostsAPostOpensItsProductAndViewAllTheUgcScreen() {
        FoursixtyServer.mountOn(http)
        val settings = settingsWith {
            it.getAsJsonArray("integrations")
                .add(JsonParser.parseString("""{"name": "shoppable-instagram", "enabled": true, "key": "belvirex-test"}"""))
        }
        val activity = open(secondTab(), settings)
        val page = activity.page()
        // With UGC on, position 5 of the second tab holds the UGC block, where the featured grid
        // stood without it.
        val block = activity.row(page, 5)
        val posts = block.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, posts.adapter!!.itemCount)
        assertEquals("Shop our community looks", block.findViewById<TextView>(R.id.ugcTitle).text.toString())

        posts.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle(activity)
        assertEquals("Denim Jacket", (shadowOf(activity).nextStartedActivity.getSerializableExtra("product") as Storefront.Product).title)
        block.findViewById<View>(R.id.ugcViewAll).performClick()
        assertEquals("co.belvirex.app.ugc.ui.UGCActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }
}

/**
 * Depth-first with the view itself checked first; returns the first WebView found, or null if the
 * subtree has none.
 */
private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { group ->
    (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() }
}

/** Each row of a dashboard page: its block type and the texts it shows, scrolling to each. */
fun dashboardRows(activity: MainActivity, page: RecyclerView): List<Pair<String, String>> =
    (0 until page.adapter!!.itemCount).map { position ->
        page.scrollToPosition(position)
        // Each row is scrolled to because only bound rows have a holder; itemCount is read once,
        // before any scrolling.
        settle(activity)
        val holder = page.findViewHolderForAdapterPosition(position)!!
        // The holder's view type is a DashboardBlockType code, which fromInt turns back into the
        // type's name.
        val type = co.belvirex.commondomain.settings.enums.DashboardBlockType.fromInt(holder.itemViewType).name
        val texts = holder.itemView.shownTexts().joinToString(" ")
        // A row with no shown text, such as an image banner or a web view, falls back to its
        // block's describe(), if the holder has one.
        type to texts.ifEmpty { (holder as? DashboardBlockViewHolder)?.block?.describe().orEmpty() }
    }

/** What a block without texts shows: its image, video or page and where a tap leads. */
private fun DashboardBlock.describe(): String = when (this) {
    is DashboardBlock.ImageBannerBlock -> "image $imageSrc, leading to ${destination?.describe()}"
    is DashboardBlock.VideoBlock -> "video $videoSource, leading to ${destination?.describe()}"
    is DashboardBlock.WebviewBlock -> "web page $webviewUrl"
    is DashboardBlock.CustomBlock -> "custom block $blockId on $source"
    else -> "(nothing to show)"
}

/**
 * Callers reach this through ?., so a null destination appears in their text as "null".
 */
private fun DashboardBlockDestination.describe(): String = when (this) {
    is DashboardBlockDestination.Collection -> "the collection ${collection.title}"
    is DashboardBlockDestination.Product -> "the product $productId"
    is DashboardBlockDestination.Webpage -> url
    DashboardBlockDestination.Static -> "nothing"
}

/**
 * Depth-first in child order; a view that is INVISIBLE or GONE hides its whole subtree.
 */
private fun View.shownTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    // Any TextView counts, including buttons; empty texts are dropped so the joined string has no
    // doubled spaces.
    this is TextView -> listOfNotNull(text.toString().takeIf { it.isNotEmpty() })
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
