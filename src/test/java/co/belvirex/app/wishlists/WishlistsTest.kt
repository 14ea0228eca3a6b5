/*
 * Exercises the wishlist screens end to end under Robolectric. Each test starts MainActivity with
 * destination_page=wishlist against a local server that serves storefront and settings data. It
 * then follows the started intent into WishlistsActivity and drives the views, dialogs and view
 * models that create, rename, delete, open, fill, empty and share lists. Lists are read back
 * through WishlistRepository's cache, which onLogout resets so that the next read reflects the
 * database. The last two tests use settings for the Simplistic list and check the signed customer
 * value it receives.
 */
package co.belvirex.app.wishlists

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.settle
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.dataSources.wishlist.BelvirexWishlistDataSource
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.visibleTexts
import co.belvirex.app.wishlists.editFavorite.EditFavoriteItemDialogFragment
import co.belvirex.app.wishlists.favorites.FavoritesFragment
import co.belvirex.app.wishlists.favorites.FavoritesViewModel
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.wishlist.SimplisticWishlistServer
import co.belvirex.utilities.helpers.HmacSHA256Helper
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront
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
import org.robolectric.shadows.ShadowPopupMenu
import java.nio.file.Path
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WishlistsTest {

    /**
     * The server is created with the test instance, so each test has its own server on a free
     * port; stopServer closes it.
     */
    private val http = StandInHttpServer.start(0)

    @Before
    fun servers() {
        // Only the storefront is mounted here. App settings are mounted per test in openWishlists,
        // since some tests choose another settings file.
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // The app's database outlives a test: each test starts from the default list alone, emptied.
        runBlocking {
            WishlistRepository.getWishlistCache().values.forEach { wishlist ->
                if (wishlist.name == "Favorites") {
                    // Favorites is kept but emptied one variant at a time, and mapNotNull skips
                    // items that have no variant id.
                    wishlist.items.mapNotNull { it.variantId }.forEach { BelvirexWishlistDataSource.removeVariantsFromWishlist(listOf(it), null, wishlist) }
                } else {
                    // Every other list is deleted by its id, which must be set here or the !!
                    // throws.
                    WishlistRepository.deleteWishlist(wishlist.listId!!)
                }
            }
        }
        // Empties the cache so the test's first read sees the database after these deletions.
        WishlistRepository.onLogout()
    }

    @After
    fun stopServer() {
        UserRepository.clear()
        // Delivers the signed-out user that clear() posts, before the looper goes with the test.
        shadowOf(Looper.getMainLooper()).idle()
        // Resets the global configuration so that the next test starts without an app.
        BelvirexConfiguration.app = null
        WishlistRepository.onLogout()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** Starts the app with destination_page=wishlist and builds the screen that it opens. */
    private fun openWishlists(settings: Path = Path.of("stubs", "server", "data", "app-wishlists.json")): WishlistsActivity {
        AppSettingsServer.mountOn(http, settings)
        // destination_page=wishlist makes MainActivity start the wishlists screen, which is taken
        // below as its next started activity.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("destination_page", "wishlist")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(main)
        // The local lists are seeded in the background when the database is first created.
        repeat(50) { if (runBlocking { BelvirexWishlistDataSource.fetchAllWishlists() }.isEmpty()) Thread.sleep(50) }
        // Drops any cache filled before seeding finished, so the screen reads the seeded lists.
        WishlistRepository.onLogout()
        val started = shadowOf(main).nextStartedActivity
        // Robolectric records started activities but does not launch them, so the started Intent
        // is replayed into a new WishlistsActivity.
        val activity = Robolectric.buildActivity(WishlistsActivity::class.java, started).setup().get()
        settle(activity)
        return activity
    }

    private fun product(rawId: String): Storefront.Product =
        runBlocking { ShopifyProductsDataSource.findProductsById(listOf("gid://shopify/Product/$rawId"), false) }.single()

    /**
     * single() fails unless exactly one cached list has this name, so the tests use distinct
     * names.
     */
    private fun list(name: String): Wishlist = runBlocking { WishlistRepository.getWishlistCache() }.values.single { it.name == name }

    private fun settleAll(activity: FragmentActivity): List<String> {
        settle(activity)
        // After settle, the main looper is advanced by 500 ms so that work delayed by up to that
        // long runs before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return visibleTexts(activity)
    }

    /** Clicks the clickable view that holds the text [text] under [root]. */
    private fun click(root: View, text: String) {
        // Depth-first search that tries children in order and returns the first TextView whose
        // whole text equals the target.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(root) ?: error("no \"$text\" in ${texts(root)}")
        // A label often has no listener of its own, so the loop climbs to the nearest clickable
        // ancestor. If there is none, the cast fails once the parent is no longer a View.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun texts(view: View): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden or gone subtrees are skipped whole and empty texts are dropped, so the list
            // holds only readable text.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) found += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    private fun currentFragment(activity: WishlistsActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.wishlistNavHost) as NavHostFragment).childFragmentManager.fragments.first()

    /** The adapter position of the list's first product row (after the share header, when shown). */
    private fun firstItemPosition(favorites: FavoritesFragment): Int {
        val recycler = favorites.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.favoritesRecyclerView)
        // findViewById returns the first ctrContainer in the view tree, which is the top product
        // row on screen.
        return recycler.getChildAdapterPosition(favorites.requireView().findViewById(R.id.ctrContainer))
    }

    private fun <T : Fragment> dialog(activity: FragmentActivity, type: Class<T>): T =
        activity.supportFragmentManager.fragments.filterIsInstance(type).single()

    private fun openList(activity: WishlistsActivity, name: String): FavoritesFragment {
        // Clicks the row whose text equals the list name anywhere in the window.
        click(activity.window.decorView, name)
        settleAll(activity)
        return currentFragment(activity) as FavoritesFragment
    }

    private fun addThroughSelector(activity: WishlistsActivity, product: Storefront.Product, variantRawId: String, listName: String) {
        // Set by the dialog's completion callback; the assertion below checks that the selector
        // reported the add.
        var added = false
        WishlistNavigator.openAddToWishlistDialog(
            activity.supportFragmentManager, AddToWishlistParameter(product, variantRawId, WishlistAddType.product)
        ) { added = true }
        settleAll(activity)
        // Picks the target list by its name inside the selector dialog.
        click(dialog(activity, co.belvirex.app.wishlists.wishlistSelectorDialog.WishlistSelectorDialog::class.java).requireView(), listName)
        settleAll(activity)
        assertTrue(added)
    }

    @Test
    fun theWishlistsScreenShowsTheDefaultListWithItsCount() {
        val activity = openWishlists()

        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), "My Wishlists" in texts)
        val index = texts.indexOf("Favorites")
        // The count text uses the singular for one item, so 1 becomes "1 item" and 3 stays "3
        // items". It must sit directly after the list's name.
        assertEquals("${list("Favorites").items.size} items".replace("1 items", "1 item"), texts[index + 1])
    }

    @Test
    fun aNewListNeedsTheMinimumLengthOfName() {
        val activity = openWishlists()

        // Opens the name entry through the toolbar menu item.
        shadowOf(activity).clickMenuItem(R.id.createWishlistBtn)
        settleAll(activity)
        val input = activity.findViewById<EditText>(R.id.wishlistNameInput)
        input.setText("ab")
        activity.findViewById<View>(R.id.wishlistNameSave).performClick()
        settleAll(activity)
        // "ab" has 2 characters, fewer than the 3 the error asks for.
        assertEquals("The name needs at least 3 characters", input.error.toString())

        input.setText("Summer picks")
        activity.findViewById<View>(R.id.wishlistNameSave).performClick()
        val texts = settleAll(activity)
        assertTrue(texts.toString(), "Summer picks" in texts)
        // A newly created list starts with no items.
        assertEquals(0, list("Summer picks").items.size)
    }

    @Test
    fun aListIsRenamedFromItsMenu() {
        runBlocking { WishlistRepository.createNewWishlist("Rename me") }
        val activity = openWishlists()

        // Opens the row's popup menu and picks rename; the input then comes prefilled with the
        // current name.
        clickOptionsOf(activity, "Rename me", R.id.favoriteEditName)
        val input = activity.findViewById<EditText>(R.id.wishlistNameInput)
        assertEquals("Rename me", input.text.toString())
        input.setText("Renamed list")
        activity.findViewById<View>(R.id.wishlistNameSave).performClick()
        val texts = settleAll(activity)
        assertTrue(texts.toString(), "Renamed list" in texts && "Rename me" !in texts)
    }

    @Test
    fun aListIsDeletedAfterTheConfirmation() {
        runBlocking { WishlistRepository.createNewWishlist("Delete me") }
        val activity = openWishlists()

        clickOptionsOf(activity, "Delete me", R.id.favoriteDeleteList)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the positive button deletes, and the cache check below shows the list is gone from
        // the repository as well as the screen.
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val texts = settleAll(activity)
        assertFalse(texts.toString(), "Delete me" in texts)
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }.values.none { it.name == "Delete me" })
    }

    private fun clickOptionsOf(activity: WishlistsActivity, name: String, itemId: Int) {
        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.wishlistSelectionRecyclerView)
        // Searches only the rows the RecyclerView has laid out, and requires exactly one row that
        // shows the name.
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.single { name in texts(it) }
        row.findViewById<View>(R.id.wishlistOptionsBtn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the menu item instead of clicking a rendered
        // menu.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        settleAll(activity)
    }

    @Test
    fun aProductIsFavoritedThroughTheSelectorsAndCounted() {
        runBlocking { WishlistRepository.createNewWishlist("Gifts") }
        val activity = openWishlists()
        val before = list("Gifts").items.size

        // This add goes through the list selector. The variant dialog below is a second path that
        // saves without a list being picked.
        addThroughSelector(activity, product("2004"), "3031", "Gifts")
        var added = false
        WishlistNavigator.openAddToWishlistVariantDialog(
            activity.supportFragmentManager, AddToWishlistParameter(product("2001"), "3002", WishlistAddType.product)
        ) { added = true }
        settleAll(activity)
        activity.supportFragmentManager.fragments
            .filterIsInstance<co.belvirex.app.wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantDialog>().single()
            .requireView().findViewById<View>(R.id.wishlistSave).performClick()
        settleAll(activity)

        assertTrue(added)
        assertEquals(before + 1, list("Gifts").items.size)
        // Gifts grew by the selector's add alone, while the variant dialog's save landed in
        // Favorites.
        assertTrue(list("Favorites").items.any { it.variantId == "3002" })
    }

    @Test
    fun aListOpensAndItsProductOpensItsPage() {
        runBlocking { WishlistRepository.createNewWishlist("Open me") }
        val activity = openWishlists()
        addThroughSelector(activity, product("2003"), "3021", "Open me")

        val favorites = openList(activity, "Open me")
        // The price shown for the product added above.
        assertTrue(visibleTexts(activity).toString(), "$89.00" in visibleTexts(activity))
        favorites.requireView().findViewById<View>(R.id.ctrContainer).performClick()

        // The row click starts the product page, which is caught as the next started activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", started.component?.className)
    }

    @Test
    fun anItemGoesIntoTheCart() {
        runBlocking { WishlistRepository.createNewWishlist("Cart me") }
        val activity = openWishlists()
        addThroughSelector(activity, product("2006"), "3051", "Cart me")
        val favorites = openList(activity, "Cart me")

        favorites.requireView().findViewById<View>(R.id.addFavToBagBtn).performClick()
        settleAll(activity)

        // Cart lines are compared by the raw id of their variant.
        val cart = CartRepository.productsLiveData.value.orEmpty().map { RawIdHelper.rawId(it.variant) }
        // On failure, the message shows the cart, the screen's texts and any dialog message.
        assertTrue("$cart ${visibleTexts(activity)} ${ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text}", "3051" in cart)
    }

    @Test
    fun aSwipedAwayItemLeavesTheListAndItsCount() {
        runBlocking { WishlistRepository.createNewWishlist("Swipe me") }
        val activity = openWishlists()
        listOf("2004" to "3031", "2006" to "3052").forEach { (productId, variantId) ->
            runBlocking { WishlistRepository.addItemToWishlistWithId(list("Swipe me").listId, variantId, product(productId), WishlistAddType.product, null, null) }
        }
        val favorites = openList(activity, "Swipe me")

        // The swipe's delete button hands its row's position to the view model.
        val viewModel = androidx.lifecycle.ViewModelProvider(favorites)[FavoritesViewModel::class.java]
        // firstItemPosition allows for the share header, so the first product row, variant 3031,
        // is the one deleted.
        viewModel.deleteItem(firstItemPosition(favorites))
        val texts = settleAll(activity)

        // One of the two items remains, so the singular count is shown.
        assertTrue(texts.toString(), "1 item" in texts)
        assertEquals(listOf("3052"), list("Swipe me").items.map { it.variantId })
    }

    @Test
    fun aSoldOutFavoriteGetsAnotherVariantChosen() {
        runBlocking { WishlistRepository.createNewWishlist("Edit me") }
        val activity = openWishlists()
        addThroughSelector(activity, product("2003"), "3022", "Edit me")
        val favorites = openList(activity, "Edit me")

        // The swipe's cart button: the variant is sold out, so another is to be chosen.
        androidx.lifecycle.ViewModelProvider(favorites)[FavoritesViewModel::class.java].addToCart(firstItemPosition(favorites))
        settleAll(activity)
        val edit = favorites.childFragmentManager.fragments.filterIsInstance<EditFavoriteItemDialogFragment>().single()
        // Picks the first value of the first option, which the assertion below expects to map to
        // variant 3021.
        edit.viewModel.onProductOptionValueSelected(0, 0)
        edit.requireView().findViewById<View>(R.id.doneButton).performClick()
        settleAll(activity)

        assertEquals(listOf("3021"), list("Edit me").items.map { it.variantId })
    }

    @Test
    fun theListIsSharedWithItsSignedLink() {
        val activity = openWishlists()
        // Signing in gives the customer id that the share link carries and signs.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        addThroughSelector(activity, product("2002"), "3011", "Favorites")
        val favorites = openList(activity, "Favorites")

        click(favorites.requireView(), "Share this list")
        settleAll(activity)

        val chooser = shadowOf(activity).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link must carry cid=5001 and a ctk equal to HmacSHA256Helper's encoding of that id
        // with the key written here.
        assertTrue(text, text.contains("cid=5001&ctk=" + HmacSHA256Helper.encode("HMAC_KEY_PLACEHOLDER", "5001")))
    }

    @Test
    fun theRemoveSelectorRemovesTheProductFromTheChosenListOnly() {
        runBlocking { WishlistRepository.createNewWishlist("Keep") }
        runBlocking { WishlistRepository.createNewWishlist("Drop") }
        val activity = openWishlists()
        addThroughSelector(activity, product("2005"), "3041", "Keep")
        // The same variant goes into both lists, so removal from one can be checked against the
        // other.
        addThroughSelector(activity, product("2005"), "3041", "Drop")

        var removed = false
        WishlistNavigator.openRemoveFromWishlistDialog(
            activity.supportFragmentManager, RemoveFromWishlistParameter(product("2005"), "3041")
        ) { removed = true }
        settleAll(activity)
        val selector = dialog(activity, co.belvirex.app.wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveDialog::class.java)
        click(selector.requireView(), "Drop")
        settleAll(activity)

        assertTrue(removed)
        assertTrue(list("Drop").items.isEmpty())
        // Keep still holds its single item.
        assertEquals(1, list("Keep").items.size)
    }

    @Test
    fun theSimplisticListIsAskedForWithTheCustomersSignature() {
        // Mounted before the app starts so the Simplistic list requests reach it; it records the
        // ctk values it receives.
        val simplistic = SimplisticWishlistServer.mountOn(http)
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        // This settings file selects the Simplistic list, which is shown under "My Favorites".
        val activity = openWishlists(Path.of("stubs", "server", "data", "app-simplistic.json"))

        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), "My Favorites" in texts && "$19.00" in texts)
        // The first request's ctk is the HMAC of customer id 5001 under the secret written here.
        assertEquals(HmacSHA256Helper.encode("YOUR_CTK_HASH_SECRET", "5001"), simplistic.receivedCtks.first())
    }

    @Test
    fun theProductPagesHeartAddsToTheSimplisticList() {
        SimplisticWishlistServer.mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-simplistic.json"))
        // product_handle makes MainActivity start the product page, which is taken below as its
        // next started activity.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("product_handle", "silk-scarf")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(main)
        // The user is signed in before the product page is built and before the heart is clicked.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val page = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val blocks = page.findViewById<androidx.recyclerview.widget.RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        settle(page)
        // The gallery, the page's first block, holds the heart.
        blocks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(co.belvirex.app.productdetails.R.id.favoriteButton).performClick()
        settleAll(page)

        // The heart must have saved variant 3051 into the single Simplistic list.
        assertTrue(runBlocking { SimplisticDataSource.fetchAllWishlists() }.single().items.any { it.variantId == "3051" })
    }
}
