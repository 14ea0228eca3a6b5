/*
 * Exercises ProductsListActivity under Robolectric against a local HTTP server that serves the
 * storefront and the app settings. Each list is reached either from MainActivity's Browse tab or
 * through ProductsListNavigator, with the started intent used to build the list screen. Tests read
 * row titles by scrolling the RecyclerView, tap through the sort and filter sheets with tapInSheet
 * and drive the quick-add dialog through its view model. They check ordering, paging, the result
 * exchanged with the product page, and the empty and error states. The property naming the server
 * must be set before MainActivity is built, and teardown clears the cart and the app configuration
 * because both persist across tests.
 */
package co.belvirex.app.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.modules.productsList.SortDialogBottomSheet
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.search.AlgoliaServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A collection's products list, opened from the Browse tab, with its sort and filter sheets. */
@RunWith(RobolectricTestRunner::class)
class ProductsListTest {

    /**
     * Port 0 lets the system choose a free port. Each test instance gets its own server, which
     * stop() closes.
     */
    private val http = StandInHttpServer.start(0)

    @Before
    fun pointTheAppAtTheStandIns() {
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    @After
    fun stop() {
        CartRepository.clear()
        // The cleared cart is posted to the main looper, which runs it now: a post left pending would keep
        // every later post of the cart from being delivered.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // With the configuration dropped, the next test fetches its settings from its own server.
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** The products list of the Browse tab's row [row], as the app opens it. */
    private fun openFromBrowse(row: String): ProductsListActivity {
        // Both are mounted before MainActivity is built, so the requests it makes while settling
        // find them.
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Selects the tab whose menu title is "Browse"; single() fails if the menu holds no such
        // item or more than one.
        tabs.selectedItemId = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.single { it.title == "Browse" }.itemId
        main.textsOnce { row in it }
        // tapRow taps the Browse row with this text, and the intent MainActivity then starts is
        // used to build the list screen.
        main.findViewById<RecyclerView>(R.id.recyclerView).tapRow(row)
        return Robolectric.buildActivity(ProductsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun ProductsListActivity.titles(): List<String> {
        val list = findViewById<RecyclerView>(co.belvirex.app.search.R.id.recyclerView)
        // Scrolls to each row and settles so that its holder is bound before the name is read, so
        // the result covers every row the adapter holds, not only the visible ones.
        return (0 until list.adapter!!.itemCount).map { i ->
            list.scrollToPosition(i)
            settle(this, 2_000)
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(co.belvirex.app.search.R.id.itemNameTextView).text.toString()
        }
    }

    /**
     * Collects every TextView's text, marked "(hidden)" when it is not shown; it is used only to
     * say in a failure message what the sheet held.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf("${view.text}${if (view.isShown) "" else " (hidden)"}")
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text [text] (the clickable view that holds it) in the sheet shown last. */
    private fun ProductsListActivity.tapInSheet(text: String) {
        val found = ArrayList<View>()
        val end = System.currentTimeMillis() + 15_000
        // The sheet's contents can arrive late, so the search repeats for up to 15 seconds,
        // settling each round and searching the window of the newest DialogFragment.
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            settle(this, 1_000)
            val sheet = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
            (sheet.dialog!!.window!!.decorView as ViewGroup).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        }
        // If the text never appears, the failure lists the sheet's texts.
        var view = found.firstOrNull() ?: throw AssertionError("$text not in " +
            texts(supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView))
        // The matching view is often a label inside a clickable row, so the search climbs through
        // parents until it reaches one with a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        settle(this)
    }

    @Test
    fun aCollectionFromBrowseShowsItsProductsPageByPageAndATapOpensTheProductPage() {
        val list = openFromBrowse("New Arrivals")
        // Pages of 3: the last row's page asks for the next.
        val texts = list.textsOnce { "Silk Scarf" in it || "Leather Ankle Boots" in it }
        assertTrue(texts.toString(), "NEW ARRIVALS" in texts)
        assertEquals(listOf("Linen Summer Dress", "Classic Cotton Tee", "Leather Ankle Boots", "Silk Scarf"), list.titles())

        val rows = list.findViewById<RecyclerView>(co.belvirex.app.search.R.id.recyclerView)
        rows.scrollToPosition(0)
        settle(list)
        // The product page is started for a result, so that its answer can later update this row.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(list).nextStartedActivityForResult
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", opened.intent.component?.className)
        assertEquals(1057, opened.requestCode)
        assertEquals(ProductViewSource.collections_page, opened.intent.getSerializableExtra(ProductDetailsNavigator.SOURCE_KEY))
        assertEquals("1001", opened.intent.getStringExtra(ProductDetailsNavigator.COLLECTION_ID_KEY))
        // The row's adapter position goes out with the request, so the answer can name the row it
        // concerns.
        assertEquals(0, opened.intent.getIntExtra(ProductDetailsNavigator.ADAPTER_POSITION_KEY, -1))

        // The page's answer for a row that the list no longer holds changes no row.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK,
            Intent().putExtra(ProductDetailsNavigator.ADAPTER_POSITION_KEY, 7).putExtra("is_product_favorite", true))
        // Position 7 lies beyond the list's four rows, and the list carries on after receiving it.
        assertFalse(list.isFinishing)
    }

    @Test
    fun openedAfterAPushTheListStaysAndBackFromItOpensTheMainScreen() {
        // As MessagingService marks a push that has come.
        PreferencesHelper.getInstance().isLaunchedFromPushNotification = true
        val list = openFromBrowse("New Arrivals")
        list.textsOnce { "Linen Summer Dress" in it }
        assertFalse(list.isFinishing)

        @Suppress("DEPRECATION")
        list.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        assertTrue(list.isFinishing)
    }

    /** The quick add dialog of the Outerwear list's row [position] (Denim Jacket, Wool Beanie), opened with its button. */
    private fun quickAddOnOuterwear(position: Int): Pair<ProductsListActivity, QuickAddDialogFragment> {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        // Quick add is switched on through the settings' theme options.
        AppSettingsServer.mountOn(http, settingsWith { it.getAsJsonObject("themeOptions").addProperty("isQuickAddProductEnabled", true) })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        // Opened by its collection handle through the navigator, skipping the Browse tab.
        ProductsListNavigator().openProductsListActivity(main, CollectionViewSource.collections_list, collectionHandle = "outerwear")
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        list.textsOnce { "Wool Beanie" in it }
        val rows = list.findViewById<RecyclerView>(co.belvirex.app.search.R.id.recyclerView)
        // The row's own quick-add button opens the dialog without opening the product page. The
        // dialog is found by its type and must be the only one.
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(co.belvirex.app.search.R.id.quickAddButton).performClick()
        settle(list)
        return list to list.supportFragmentManager.fragments.filterIsInstance<QuickAddDialogFragment>().single()
    }

    @Test
    fun quickAddMarksASoldOutVariantAndKeepsItOutOfTheCart() {
        val (list, dialog) = quickAddOnOuterwear(0)
        // The size drop-down's second value (L, sold out), as its spinner reports a choice.
        dialog.viewModel.onProductOptionValueSelected(0, 1)
        settle(list)
        val done = dialog.requireView().findViewById<Button>(co.belvirex.app.R.id.doneButton)
        // A sold-out choice both relabels the button and disables it, so the click after it adds
        // nothing to the cart.
        assertEquals("Sold out", done.text.toString())
        assertFalse(done.isEnabled)
        done.performClick()
        settle(list)
        assertTrue(CartRepository.products.isEmpty())
    }

    @Test
    fun quickAddIntoAFullCartShowsWhyAndStaysOpen() {
        val (list, dialog) = quickAddOnOuterwear(0)
        val jacket = dialog.viewModel.productLiveData.value!!
        // 250 jacket lines fill the cart to its limit before Done is tapped, so the next add would
        // be item 251.
        CartRepository.pushToSyncedCart(List(250) { CartItem(jacket, dialog.viewModel.selectedVariant!!) })
        settle(list)

        dialog.requireView().findViewById<Button>(co.belvirex.app.R.id.doneButton).performClick()
        settle(list)
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your cart can hold at most 250 different items.", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The quick-add dialog stays attached behind the error message.
        assertTrue(dialog.isAdded)
    }

    @Test
    fun quickAddOnAWhollySoldOutProductShowsItsFirstVariantsPriceAndSoldOut() {
        // Row 1 is the Wool Beanie, whose variants are all sold out; its price comes from the
        // first variant.
        val (_, dialog) = quickAddOnOuterwear(1)

        assertEquals("$25.00", dialog.requireView().findViewById<TextView>(co.belvirex.app.R.id.productPrice).text.toString())
        val done = dialog.requireView().findViewById<Button>(co.belvirex.app.R.id.doneButton)
        assertEquals("Sold out", done.text.toString())
        assertFalse(done.isEnabled)
    }

    /** Once the New Arrivals list has loaded, sorts it by price, low to high, in the sort sheet. */
    private fun ProductsListActivity.sortByPriceLowToHigh() {
        // Waits for the last title, so that the sort applies to the loaded list. Then it waits
        // until the first known title is the cheapest one; TITLES keeps headers and other texts
        // out of that check.
        textsOnce { "Silk Scarf" in it }
        findViewById<View>(co.belvirex.app.search.R.id.sortByTextView).performClick()
        settle(this)
        tapInSheet("Price: low to high")
        tapInSheet("Apply")
        textsOnce { it.firstOrNull { t -> t in TITLES } == "Classic Cotton Tee" }
    }

    @Test
    fun theChosenSortOrdersTheList() {
        val list = openFromBrowse("New Arrivals")
        list.sortByPriceLowToHigh()
        assertEquals(listOf("Classic Cotton Tee", "Silk Scarf", "Linen Summer Dress", "Leather Ankle Boots"), list.titles())
    }

    @Test
    fun anOpenSortSheetIsShownAgainWhenTheScreenIsRecreated() {
        // The controller is kept so that recreate() can rebuild the same activity, with its saved
        // state, while the sort sheet is open.
        val controller = Robolectric.buildActivity(ProductsListActivity::class.java, openFromBrowse("New Arrivals").intent).setup()
        controller.get().textsOnce { "Silk Scarf" in it }
        controller.get().findViewById<View>(co.belvirex.app.search.R.id.sortByTextView).performClick()
        settle(controller.get())
        controller.recreate()
        settle(controller.get())

        // The sheet shows again among the recreated activity's fragments.
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is SortDialogBottomSheet })
    }

    @Test
    fun aFilterNarrowsTheListAndShowsAsAPill() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-algolia.json"))
        AlgoliaServer.mountOn(http)
        // MainActivity runs and settles first. The list intent is then built from the collection
        // the data source finds for "sale", and the !! fails the test if the shop has none.
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        val intent = ProductsListNavigator().getProductsListActivityIntent(
            RuntimeEnvironment.getApplication().packageName, CollectionViewSource.collections_list,
            runBlocking { ShopifyCollectionsDataSource.findCollectionByHandle("sale")!! }
        )
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, intent).setup().get()
        list.textsOnce { "Denim Jacket" in it }
        // The last page's load (which closes an open filter sheet as it ends) has ended.
        list.textsOnce { !list.findViewById<View>(co.belvirex.app.search.R.id.progressIndicator).isShown }

        list.findViewById<View>(co.belvirex.app.search.R.id.filterBy).performClick()
        settle(list)
        // Opens the Type facet, picks Accessories and applies the filter.
        list.tapInSheet("Type")
        list.tapInSheet("Accessories")
        list.tapInSheet("Apply")
        // Waiting for Denim Jacket to disappear confirms that the filtered results have replaced
        // the list.
        val texts = list.textsOnce { "Denim Jacket" !in it }
        assertEquals(listOf("Silk Scarf"), list.titles())
        // The chosen value shows as a pill among the screen's texts.
        assertTrue(texts.toString(), "Accessories" in texts)
    }

    @Test
    fun algoliaSettingsWithoutFilterOptionsStillSortTheList() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, settingsWith(Path.of("stubs", "server", "data", "app-algolia.json")) { settings ->
            settings.getAsJsonArray("integrations")[0].asJsonObject.remove("filter-options")
        })
        AlgoliaServer.mountOn(http)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        ProductsListNavigator().openProductsListActivity(main, CollectionViewSource.collections_list, collectionHandle = "new-arrivals")
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        list.sortByPriceLowToHigh()
    }

    @Test
    fun aCollectionWithoutProductsShowsTheEmptyState() {
        // The shop with one more collection, an empty one.
        val data = Files.createTempDirectory("shop")
        Files.copy(StorefrontServer.DATA.resolve("storefront.graphqls"), data.resolve("storefront.graphqls"))
        val shop = JsonParser.parseString(Files.readString(StorefrontServer.DATA.resolve("shop.json"))).asJsonObject
        shop.getAsJsonArray("collections").add(JsonParser.parseString("""{"id": "gid://shopify/Collection/1009", "handle": "coming-soon", "title": "Coming Soon", "products": []}"""))
        Files.writeString(data.resolve("shop.json"), shop.toString())
        StorefrontServer(data).mountOn(http)
        AppSettingsServer.mountOn(http)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        ProductsListNavigator().openProductsListActivity(main, CollectionViewSource.collections_list, collectionHandle = "coming-soon")
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val texts = list.textsOnce { "No products here yet" in it }
        // The collection's title shows in upper case, as "NEW ARRIVALS" does for the other
        // collection.
        assertTrue(texts.toString(), "COMING SOON" in texts && "No products here yet" in texts)
    }

    @Test
    fun aCollectionTheShopLacksShowsTheErrorAndOkClosesTheList() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(main)
        ProductsListNavigator().openProductsListActivity(main, CollectionViewSource.collections_list, collectionHandle = "gone")
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A handle the shop lacks ends in an error dialog, and the test waits until it is showing.
        list.textsOnce { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This collection could not be loaded.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Tapping the positive button finishes the list screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(list)
        assertTrue(list.isFinishing)
    }

    private companion object {
        /**
         * The known product titles, used to tell product names apart from other texts when finding
         * the list's first product.
         */
        val TITLES = setOf("Linen Summer Dress", "Classic Cotton Tee", "Denim Jacket", "Wool Beanie", "Leather Ankle Boots", "Silk Scarf")
    }
}
