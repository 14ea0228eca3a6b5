/*
 * Tests the search screen on settings that enable Algolia and the barcode scanner. Search is
 * opened directly through its addressable intent rather than from Browse. One test submits a word
 * and checks both the Algolia handler's recorded queries and the related categories row, whose
 * first entry must open a products list. The other drives BarcodeScannerActivity's result callback
 * and feeds the scanner's result intent back to search. MainActivity is started once in @Before,
 * so the app has run with these settings before search opens.
 */
package co.belvirex.app.search

import android.app.Activity
import android.Manifest
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.settle
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.search.AlgoliaServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path

/** The search screen on settings that enable Algolia (search, related categories) and the barcode scanner. */
@RunWith(RobolectricTestRunner::class)
class SearchWithAlgoliaTest {

    private val http = StandInHttpServer.start(0)
    /**
     * lateinit because the handler exists only once startApp mounts it.
     */
    private lateinit var algolia: AlgoliaServer

    @Before
    fun startApp() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-algolia.json"))
        algolia = AlgoliaServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    @After
    fun stop() {
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    private fun openSearch(): SearchActivity {
        // The addressable intent opens search the way other screens reach it, without going
        // through the Browse tab.
        val intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    @Test
    fun theSearchGoesToAlgoliaAndShowsItsRelatedCategories() {
        val search = openSearch()
        val field = search.findViewById<EditText>(co.belvirex.app.search.R.id.searchEditText)
        field.setText("denim")
        // The keyboard's search action submits the typed word.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits for both the product and a related category, since they may arrive at different
        // times.
        val texts = search.textsOnce { "Denim Jacket" in it && "Sale" in it }

        assertTrue(texts.toString(), "Denim Jacket" in texts)
        assertTrue(texts.toString(), texts.containsAll(listOf("Outerwear", "Sale")))
        // The handler recorded the typed word against the products index named here, which shows
        // the query went to Algolia.
        assertTrue(algolia.queries.any { it["index"].asString == "belvirex_products" && it["query"].asString == "denim" })

        // A related category opens the products list of its collection.
        search.findViewById<android.view.View>(co.belvirex.app.search.R.id.rvRelatedCategories)
            .let { it as androidx.recyclerview.widget.RecyclerView }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Row 0 of the related categories is Outerwear, and its click must open the products list
        // for the outerwear handle.
        val opened = shadowOf(search).nextStartedActivity
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", opened.component?.className)
        assertEquals("outerwear", opened.getStringExtra("collectionHandle"))
    }

    @Test
    fun aScannedBarcodeIsSearched() {
        val search = openSearch()
        settle(search)
        search.findViewById<android.view.View>(co.belvirex.app.search.R.id.barcodeImageView).performClick()
        val scanIntent = shadowOf(search).nextStartedActivityForResult.intent

        // The scanner, given the camera, hands its callback a result as the library would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The scanner is built from the intent that search recorded, as the system would start it.
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scanIntent).setup().get()
        // barcodeResult is the callback the scanning library calls; the result carries only text
        // and a format, with no raw bytes or points.
        scanner.barcodeResult(BarcodeResult(Result("WB-1", null, null, BarcodeFormat.CODE_128), null))
        // A decoded code ends the scanner with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)

        // The scanner's own result intent is handed back to search, so the extra it sets is the
        // one search reads.
        shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        val texts = search.textsOnce { "Wool Beanie" in it }
        // Among the known titles only Wool Beanie may show.
        assertEquals(listOf("Wool Beanie"), texts.filter { it in TITLES })
    }

    private companion object {
        val TITLES = setOf("Linen Summer Dress", "Classic Cotton Tee", "Denim Jacket", "Wool Beanie", "Leather Ankle Boots", "Silk Scarf")
    }
}
