/*
 * Tests the search screen as it is opened from the Browse tab's Search row: paged text results,
 * the empty state, the keyboard's search key and a scanned code, all against the local storefront.
 * Each test starts MainActivity, picks the Browse tab by its title and taps the Search row, then
 * builds SearchActivity from the recorded intent. The search helper sets the field's text and
 * polls the screen's texts until a check holds. The file also defines textsOnce, the polling
 * helper the other search tests use.
 */
package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.R
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import com.google.android.material.bottomnavigation.BottomNavigationView
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search screen, opened from the Browse tab's search bar, over the Storefront stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /**
     * JUnit 4 makes a new instance, and so a new server, for every test method.
     */
    private val http = StandInHttpServer.start(0)

    @Before
    fun startApp() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        // Set before any activity is built, so every screen reaches the local server.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    @After
    fun stop() {
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** The search screen as the app's Browse tab opens it from its search bar. */
    private fun openSearch(): SearchActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.single { it.title == "Browse" }.itemId
        main.textsOnce { "Search" in it }
        main.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Search")
        val intent = shadowOf(main).nextStartedActivity
        // Checking the target here makes a wrong intent fail with a clear message rather than
        // while the activity is built.
        assertEquals(SearchActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private fun Activity.search(text: String, check: (List<String>) -> Boolean): List<String> {
        // Setting the text alone starts the search; no search key is pressed.
        findViewById<EditText>(co.belvirex.app.search.R.id.searchEditText).setText(text)
        return textsOnce(check)
    }

    @Test
    fun aWordShowsTheMatchingProductsPageByPageToTheEnd() {
        val search = openSearch()
        search.search("belvirex") { texts -> texts.any { it in TITLES } }
        val list = search.findViewById<RecyclerView>(co.belvirex.app.search.R.id.productsRecyclerView)
        // The first page holds 4 rows.
        assertEquals(4, list.adapter!!.itemCount)

        // The end of the list asks for the next page, the last one.
        list.scrollBy(0, 10_000)
        // The count reaches 6, the 4 first rows plus the last page's 2.
        search.textsOnce { list.adapter!!.itemCount == 6 }
        // A second scroll to the end must load nothing more, so the count stays 6.
        list.scrollBy(0, 10_000)
        settle(search)
        assertEquals(6, list.adapter!!.itemCount)

        // A tap on a row opens its product page.
        list.scrollToPosition(0)
        settle(search)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", opened.component?.className)
        // The source extra marks the product page as opened from a text search.
        assertEquals(ProductViewSource.search_text, opened.getSerializableExtra(ProductDetailsNavigator.SOURCE_KEY))
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyState() {
        val texts = openSearch().search("zzzz") { "No products match your search" in it }
        assertTrue(texts.toString(), "No products match your search" in texts)
    }

    @Test
    fun theSearchKeyAfterTypingListsEachResultOnce() {
        val search = openSearch()
        search.search("scarf") { "Silk Scarf" in it }
        // The search key after a search that already ran must not add the same results again:
        // scarf leaves exactly one row.
        search.findViewById<EditText>(co.belvirex.app.search.R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(search)
        assertEquals(1, search.findViewById<RecyclerView>(co.belvirex.app.search.R.id.productsRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun anUnknownScannedCodeReplacesTheResultsWithTheEmptyState() {
        val search = openSearch()
        search.search("scarf") { "Silk Scarf" in it }
        search.findViewById<View>(co.belvirex.app.search.R.id.barcodeImageView).performClick()
        val scan = shadowOf(search).nextStartedActivityForResult.intent
        // The scanner's result is handed back directly with the scannedCode extra, and that code
        // matches no product.
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("scannedCode", "0000000000000"))
        val texts = search.textsOnce { "No products match your search" in it }
        assertTrue(texts.toString(), "No products match your search" in texts && "Silk Scarf" !in texts)
    }

    private companion object {
        val TITLES = setOf("Linen Summer Dress", "Classic Cotton Tee", "Denim Jacket", "Wool Beanie", "Leather Ankle Boots", "Silk Scarf")
    }
}

/** The texts on screen once [check] holds for them (or after 15 s). */
internal fun Activity.textsOnce(check: (List<String>) -> Boolean): List<String> {
    // The deadline is fixed once, so the whole wait is at most about 15 s plus one last settle.
    val end = System.currentTimeMillis() + 15_000
    // The first settle takes no second argument; later passes settle with 1_000.
    var texts = settle(this)
    // If the check holds at once, the first texts are returned; otherwise, after the deadline the
    // last texts are returned unchecked, and the caller's asserts report the failure.
    while (!check(texts) && System.currentTimeMillis() < end) texts = settle(this, 1_000)
    return texts
}
