/*
 * Runs ProductDetailsActivity end to end under Robolectric, against a local HTTP server that
 * serves the storefront, the app settings and the integrations' endpoints. Each test starts
 * MainActivity with link extras, takes the intent it launches and builds the product page from it,
 * so the page is reached through the app's own routing. Helpers scroll the block list row by row,
 * find rows by their view-holder type and collect the texts they show. The tests then click
 * buttons and check the intents, dialogs, cart lines or server records that result. Setup and
 * teardown reset the cart, checkout, user, wishlist, preferences and configuration singletons,
 * because these outlive a single test.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.MainActivity
import co.belvirex.app.emptyTheCartOfEarlierTests
import co.belvirex.app.forgetThePromoEngine
import co.belvirex.app.ServerConfig
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.fullimage.FullImageActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CountdownBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.DescriptionBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.GalleryBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PaymentBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ReviewsBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ShareBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.SubscriptionBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.UGCBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionBlockViewHolder
import co.belvirex.app.search.textsOnce
import co.belvirex.app.settingsWith
import co.belvirex.app.settle
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.visibleTexts
import co.belvirex.app.utils.dataSources.wishlist.BelvirexWishlistDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.wishlists.wishlistSelectorDialog.WishlistSelectorDialog
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.nosto.NostoServer
import co.belvirex.stubs.recharge.RechargeServer
import co.belvirex.stubs.promoengine.PromoEngineServer
import co.belvirex.stubs.reviews.OkendoReviewsServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.settings.ParseFunctionsServer
import co.belvirex.stubs.ugc.FoursixtyServer
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Path

/** The product page, opened from the app's start (a product link through MainActivity) over the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {

    /**
     * Port 0 lets the system choose a free port, which baseUrl() then reports. Each test instance
     * makes its own server, and stop() closes it.
     */
    private val http = StandInHttpServer.start(0)
    /**
     * Kept as a field so that a test can read the shop's recorded carts after a checkout.
     */
    private val storefront = StorefrontServer(StorefrontServer.DATA)

    @Before
    fun startServers() {
        // Cart and promo state left by earlier tests is cleared before this test's servers are
        // mounted.
        emptyTheCartOfEarlierTests()
        forgetThePromoEngine()
        storefront.mountOn(http)
        // The app reads this property for its server address, so it has to be set before any
        // activity is built.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
    }

    @After
    fun stop() {
        forgetThePromoEngine()
        CartRepository.clear()
        CheckoutRepository.clear()
        // The signed-in views of a test are kept in the preferences, which outlive it.
        PreferencesHelper.getInstance().recentlyViewedItems = emptyList()
        UserRepository.clear()
        WishlistRepository.onLogout()
        // Idling the main looper runs whatever the clears above posted, before the configuration
        // is dropped.
        shadowOf(Looper.getMainLooper()).idle()
        // With the app configuration nulled, the next test loads its settings again, from its own
        // server.
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /** The product page that a link's [extras] open through MainActivity, under the settings of [settings] (a data file, or a path). */
    private fun open(vararg extras: Pair<String, String>, settings: String = "app.json"): ProductDetailsActivity {
        // The settings are mounted before MainActivity is built, so its first settings request
        // gets this file. A bare name such as "app.json" resolves inside the data folder, while an
        // absolute path, like one from settingsWith, passes through resolve unchanged.
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data").resolve(settings))
        return page(*extras)
    }

    /** The product page that a link's [extras] open through MainActivity, under the settings already served. */
    private fun page(vararg extras: Pair<String, String>): ProductDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Settling lets MainActivity read the extras and route them. The assertion fails at once
        // if the link led to any screen other than the product page.
        settle(main)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, started.component?.className)
        // setup() can return before the product has loaded, so the page is waited on until its
        // block list holds at least one row.
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, started).setup().get().also { page ->
            page.textsOnce { list(page).adapter!!.itemCount > 0 }
        }
    }

    /** The page of [handle] under `app-pdp.json` (a block of each kind), with its integrations' stand-ins. */
    private fun openWithEveryBlock(handle: String, settings: String = "app-pdp.json"): ProductDetailsActivity {
        // The second mount is handed the result of mounting the functions server on the
        // storefront's shop, so both answer from that one shop's data.
        RechargeServer.mountOn(http, ParseFunctionsServer.mountOn(http, storefront.shop()))
        OkendoReviewsServer.mountOn(http)
        FoursixtyServer.mountOn(http)
        NostoServer.mountOn(http)
        return open("product_handle" to handle, settings = settings)
    }

    private fun list(page: ProductDetailsActivity) = page.findViewById<RecyclerView>(R.id.recyclerView)

    /** The page's block rows from the top, each as the view holder that shows it. */
    private fun rows(page: ProductDetailsActivity): List<RecyclerView.ViewHolder> {
        // Each position is scrolled to and settled before its holder is read, since RecyclerView
        // binds holders only for rows on screen; for other rows findViewHolderForAdapterPosition
        // returns null.
        val list = list(page)
        return (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            settle(page)
            list.findViewHolderForAdapterPosition(position)!!
        }
    }

    private inline fun <reified T> row(page: ProductDetailsActivity): View {
        val list = list(page)
        // Returns the first row from the top whose holder is a T, and first() throws if none is.
        // The holder is looked up again after the scan because the search lambda yields only a
        // boolean.
        val position = (0 until list.adapter!!.itemCount).first { position ->
            list.scrollToPosition(position)
            settle(page)
            list.findViewHolderForAdapterPosition(position) is T
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun nextStarted(page: ProductDetailsActivity): Intent {
        // Settling first lets click handlers that start screens after asynchronous work finish.
        // The shadow then hands back the next started intent and removes it from the queue, or
        // gives null if there is none.
        settle(page)
        return shadowOf(page).nextStartedActivity
    }

    @Test
    fun aProductLinkOpensItsPageWithTheSettingsBlocksInTheirOrder() {
        val page = open("product_handle" to "linen-summer-dress")
        val texts = page.textsOnce { "Linen Summer Dress" in it }
        // Both the sale price and the compare-at price show with the product's title.
        assertTrue(texts.toString(), texts.containsAll(listOf("Linen Summer Dress", "$59.00", "$79.00")))
        // The settings' blocks in their order.
        assertEquals(
            listOf("Gallery", "ProductInfo", "VariantSelection", "Payment", "Description", "Reviews", "Share", "Products"),
            rows(page).map { it.javaClass.simpleName.removeSuffix("BlockViewHolder") }
        )
        // No reviews integration: the reviews row shows nothing.
        assertEquals(emptyList<String>(), visibleTextsOf(row<ReviewsBlockViewHolder>(page)))
    }

    /**
     * Walks the view tree depth-first in child order. A TextView counts only when it is shown and
     * not blank, while a Spinner adds every adapter item, whether selected or not, so variant rows
     * list each of their values.
     */
    private fun visibleTextsOf(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.isNotBlank()) texts += v.text.toString()
            if (v is Spinner) texts += (0 until v.adapter.count).map { v.adapter.getItem(it).toString() }
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return texts
    }

    @Test
    fun theVariantIdPicksItsVariantAndASoldOutValueShowsSoldOut() {
        val page = open("product_handle" to "denim-jacket", "variant_id" to "3021")
        val spinner = findSpinner(row<VariantSelectionBlockViewHolder>(page))
        // The first item is the "Select Size" prompt, and a sold-out value keeps its place with a
        // suffix. variant_id 3021 preselects M.
        assertEquals(listOf("Select Size", "M", "L (sold out)"), (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        assertEquals("M", spinner.selectedItem.toString())
        assertTrue(visibleTextsOf(row<PaymentBlockViewHolder>(page)).single().startsWith("Add to"))

        // Index 2 is "L (sold out)"; choosing it turns the payment row into a single "Sold out"
        // text.
        spinner.setSelection(2)
        settle(page)
        assertEquals(listOf("Sold out"), visibleTextsOf(row<PaymentBlockViewHolder>(page)))
    }

    /**
     * A depth-first search for the first Spinner. A leaf that is not a spinner throws, runCatching
     * turns that into null, and firstNotNullOf moves on to the next child; it throws itself when
     * no child holds a spinner.
     */
    private fun findSpinner(view: View): Spinner = when (view) {
        is Spinner -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findSpinner(view.getChildAt(it)) }.getOrNull() }
        else -> error("no spinner")
    }

    @Test
    fun addToCartPutsTheChosenVariantInTheCart() {
        val page = open("product_handle" to "classic-cotton-tee", "variant_id" to "3012")
        row<PaymentBlockViewHolder>(page).findViewById<View>(R.id.addToCartButton).performClick()
        // The cart is polled through textsOnce rather than checked at once. The variant's numeric
        // id comes back as a global id ending in 3012.
        page.textsOnce { CartRepository.itemsCount == 1 }
        assertEquals("gid://shopify/ProductVariant/3012", CartRepository.products.single().variant.id.toString())
    }

    @Test
    fun theFavouriteButtonSignedOutAsksToSignIn() {
        val page = open("product_handle" to "linen-summer-dress", settings = "app-wishlists.json")
        // Signed out, the favourite button opens a dialog asking to sign in instead of saving
        // anything.
        row<GalleryBlockViewHolder>(page).findViewById<View>(R.id.favoriteButton).performClick()
        settle(page)
        val texts = visibleTextsOf(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.any { it.endsWith("to save your favourites.") })
    }

    @Test
    fun withSeveralListsTheFavouriteButtonOpensTheListSelector() {
        // The app's database outlives a test: the product is in no list yet.
        runBlocking {
            // Every variant in every cached list is removed through the data source, not just from
            // the cache, so the stored lists are empty before the tap.
            WishlistRepository.getWishlistCache().values.forEach { wishlist ->
                wishlist.items.mapNotNull { it.variantId }.forEach { BelvirexWishlistDataSource.removeVariantsFromWishlist(listOf(it), null, wishlist) }
            }
        }
        WishlistRepository.onLogout()
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        val page = open("product_handle" to "linen-summer-dress", "variant_id" to "3001", settings = "app-wishlists.json")
        row<GalleryBlockViewHolder>(page).findViewById<View>(R.id.favoriteButton).performClick()
        settle(page)
        // With several lists, the button opens the selector as a fragment, which is found by its
        // type among the activity's fragments.
        assertTrue(page.supportFragmentManager.fragments.any { it is WishlistSelectorDialog })
    }

    @Test
    fun shareDescriptionAndImageOpenTheirScreens() {
        val page = open("product_handle" to "linen-summer-dress")
        row<ShareBlockViewHolder>(page).findViewById<View>(R.id.shareButton).performClick()
        val share = nextStarted(page)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share chooser wraps a text intent, and that intent's text includes the product
        // handle.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "linen-summer-dress" in text)

        row<DescriptionBlockViewHolder>(page).findViewById<View>(R.id.descriptionTitle).performClick()
        val description = nextStarted(page)
        assertEquals(ProductDescriptionActivity::class.java.name, description.component?.className)

        val gallery = row<GalleryBlockViewHolder>(page).findViewById<RecyclerView>(R.id.galleryRecyclerView)
        // Tapping the first gallery image opens the full-image screen.
        gallery.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val image = nextStarted(page)
        assertEquals(FullImageActivity::class.java.name, image.component?.className)
    }

    @Test
    fun withTheReviewsIntegrationTheReviewsBlockOpensTheReviewsAndTheReviewForm() {
        // The reviews server is mounted before the page opens, so the reviews row can load its
        // summary. Its handle is kept so the submitted review can be read back at the end.
        val okendo = OkendoReviewsServer.mountOn(http)
        val page = open("product_handle" to "linen-summer-dress", settings = "app-integrations.json")
        val reviews = row<ReviewsBlockViewHolder>(page)
        // The summary shows the average and the count of the served reviews, followed by the row's
        // two buttons.
        assertEquals(listOf("4.0 / 5 (3 reviews)", "See all reviews", "Write a review"), visibleTextsOf(reviews))
        reviews.findViewById<View>(R.id.seeAllReviewsButton).performClick()
        val opened = nextStarted(page)
        assertEquals(ReviewsActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(ReviewsActivity::class.java, opened).setup().get()
        val texts = screen.textsOnce { "Perfect for summer" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Perfect for summer", "Lovely colour")))

        // "Write a review" opens the form; sent, the review reaches Okendo.
        row<ReviewsBlockViewHolder>(page).findViewById<View>(R.id.writeReviewButton).performClick()
        // nextStarted both settles and takes the form's intent, so the form is built from the
        // click just above.
        val form = Robolectric.buildActivity(WriteReviewActivity::class.java, nextStarted(page)).setup().get()
        form.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        mapOf(R.id.reviewTitle to "Lovely", R.id.reviewBody to "Great dress.", R.id.reviewerName to "Jo", R.id.reviewerEmail to "jo@example.com")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.submitButton).performClick()
        // The form finishes once the submission has gone through, and only then is the server's
        // record checked.
        form.textsOnce { form.isFinishing }
        assertEquals("Great dress.", okendo.reviewsOf("2001").last().asJsonObject["body"].asString)
    }

    @Test
    fun aPromotedProductShowsItsBannerOverTheImagesAndTheBannerPrice() {
        PromoEngineServer.mountOn(http)
        // settingsWith returns the path of a settings file written with the lambda's change; here
        // the change adds one enabled promo integration to the default settings.
        val settings = settingsWith { settings ->
            settings.add("integrations", JsonParser.parseString(
                """[{"name": "promo-engine", "enabled": true, "key": "promo-key", "promoEngine": "belvirex-test",
                   "url": "https://promotions.belvirex-test.example/promo-engine/"}]"""
            ))
        }
        val page = open("product_handle" to "linen-summer-dress", settings = settings.toString())
        // The promotion's label shows in the gallery row, over the images.
        assertTrue("Summer sale: 20 % off" in visibleTextsOf(row<GalleryBlockViewHolder>(page)))
        // 20 % off $59.00, below the compare-at price of $79.00.
        val texts = page.textsOnce { "$47.20" in it }
        // The promo price, $59.00 × 0.8 = $47.20, takes the sale price's place, while the
        // compare-at price stays.
        assertTrue(texts.toString(), "$79.00" in texts && "$59.00" !in texts)
    }

    @Test
    fun anUnknownProductShowsNotFound() {
        // The page is built by hand rather than through page(), which would wait for block rows
        // that a missing product never gets.
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app.json"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("product_handle", "no-such-product")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(main)
        val page = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle(page)
        // The not-found message appears in a dialog rather than in the block list.
        assertTrue("This product could not be found." in visibleTextsOf(ShadowDialog.getLatestDialog().window!!.decorView))
        // The handle's lookup answers no product, as its interface says, rather than failing.
        assertNull(runBlocking { ShopifyProductsDataSource.findProductByHandle("no-such-product") })
    }

    /** Each block row from the top: its view holder's name and what it shows (texts, a banner's description). */
    private fun shownRows(page: ProductDetailsActivity): List<String> {
        // The same scroll-then-settle walk as rows(). A banner row shows no text of its own, so
        // its image's content description is listed instead, marked "image of".
        val list = list(page)
        return (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            settle(page)
            val row = list.findViewHolderForAdapterPosition(position)!!
            val banner = row.itemView.findViewById<View>(R.id.bannerImage)?.contentDescription?.let { listOf("image of $it") }.orEmpty()
            row.javaClass.simpleName.removeSuffix("BlockViewHolder") + ": " + (visibleTextsOf(row.itemView) + banner).joinToString()
        }
    }

    @Test
    fun aBlockOfEachKindInTheSettingsShowsWithTheProductsData() {
        val page = openWithEveryBlock("silk-scarf")
        // The page is waited on until the "Bought together" heading shows, which is filled in from
        // its own server.
        page.textsOnce { "Bought together" in it }
        // The scarf's countdown date has passed, so its countdown stays hidden; the "winter" link
        // is for products tagged "winter", which the scarf is not.
        assertEquals(
            listOf(
                "Gallery: 1 / 2",
                "ProductInfo: Silk Scarf, $35.00, $45.00",
                "ProductTags: Gift idea, silk",
                "VariantSelection: Select Color, Select Color, Ivory, Rose, Ivory",
                "VariantSelection: Select Color, Ivory, Rose",
                "VariantSelection: Select Style, Misses, Petite",
                "Payment: Add to Bag",
                "Installment: or 4 payments of $8.75 with Afterpay",
                "Subscription: Subscribe and save",
                "Banner: image of Silk Scarf",
                "Banner: image of Silk Scarf",
                "Description: Details",
                "Link: Size guide",
                "ProductVideo: Watch the video",
                "Custom: ",
                "Reviews: 0.0 / 5 (0 reviews), Write a review",
                "Products: Bought together, Linen Summer Dress, Classic Cotton Tee, Leather Ankle Boots",
                "UGC: As worn by you, View All",
                "Share: Share",
                "Products: ",
            ),
            shownRows(page)
        )
        // The image list inside the UGC row is counted, since visibleTextsOf sees only texts.
        assertEquals(1, row<UGCBlockViewHolder>(page).findViewById<RecyclerView>(R.id.ugcRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun aFutureCountdownDateShowsTheCountdownInsteadOfTheAddToCartButton() {
        val page = openWithEveryBlock("linen-summer-dress")
        // The dress's countdown date lies in the future, so its countdown row shows a heading and
        // then a timer such as "3d 04:12:09".
        val countdown = visibleTextsOf(row<CountdownBlockViewHolder>(page))
        assertEquals("Early access ends in", countdown.first())
        assertTrue(countdown.toString(), Regex("\\d+d \\d\\d:\\d\\d:\\d\\d").matches(countdown.last()))
        // The ticking countdown never lets the page settle, so the rows' kinds are read without scrolling.
        val adapter = list(page).adapter!!
        // Creating a holder for each view type checks every row's kind without binding or
        // scrolling; none is the payment row, so the add-to-cart button is absent.
        assertTrue((0 until adapter.itemCount).none { adapter.createViewHolder(list(page), adapter.getItemViewType(it)) is PaymentBlockViewHolder })
    }

    @Test
    fun aSubscriptionGoesIntoTheCartWithTheChosenInterval() {
        val page = openWithEveryBlock("silk-scarf")
        // Tapping the subscription title opens a list dialog of the available intervals.
        row<SubscriptionBlockViewHolder>(page).findViewById<View>(R.id.subscriptionTitle).performClick()
        settle(page)
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Every 1 month", "Every 2 month", "Every 3 month"), visibleTextsOf(options.listView))
        // Item 1 is "Every 2 month"; choosing it adds the line to the cart and starts the cart
        // screen.
        shadowOf(options.listView).performItemClick(1)

        val cart = Robolectric.buildActivity(CartActivity::class.java, nextStarted(page)).setup().get()
        settle(cart)
        val line = CartRepository.products.single()
        // The chosen interval is stored on the line's subscription as the string "2".
        assertEquals("2", (line.subscriptionProduct as LegacyRechargeProduct).orderInterval)
        assertTrue(visibleTexts(cart).toString(), "Every 2 month" in visibleTexts(cart))
    }

    @Test
    fun withShopifySubscriptionsASellingPlanGoesIntoTheCartAtItsPriceAndAlwaysToTheWebCheckout() {
        val settings = settingsWith(Path.of("stubs", "server", "data", "app-pdp.json")) {
            // Changing the first integration's checkoutPlatform switches the subscription block to
            // the product's selling plans.
            it.getAsJsonArray("integrations")[0].asJsonObject.addProperty("checkoutPlatform", "shopify")
        }
        val page = openWithEveryBlock("silk-scarf", settings.toString())
        val subscription = row<SubscriptionBlockViewHolder>(page).findViewById<TextView>(R.id.subscriptionTitle)
        assertEquals("Subscribe and save 10%", subscription.text.toString())
        subscription.performClick()
        settle(page)
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("One Time Purchase", "Every month, save 10%", "Every 3 months, 5.00 off"), visibleTextsOf(options.listView))
        // Item 0 is the one-time purchase, so indexes 1 and 2 pick the two plans.
        shadowOf(options.listView).performItemClick(1)
        settle(page)
        assertEquals("Every month, save 10%", (CartRepository.products.single().subscriptionProduct as ShopifySubscriptionProduct).shopifyFrequency)
        // The amount-off plan too, on a line of its own.
        subscription.performClick()
        settle(page)
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(2)
        settle(page)
        assertEquals("Every 3 months, 5.00 off", (CartRepository.products.last().subscriptionProduct as ShopifySubscriptionProduct).shopifyFrequency)

        // A product without plans goes in once, with no plan.
        val tee = page("product_handle" to "classic-cotton-tee")
        row<PaymentBlockViewHolder>(tee).findViewById<View>(R.id.addToCartButton).performClick()
        // Three lines in the cart: the two scarf plans and the tee.
        tee.textsOnce { CartRepository.itemsCount == 3 }
        assertEquals(null, CartRepository.products.last().subscriptionProduct)

        val cart = Robolectric.buildActivity(CartActivity::class.java, nextStarted(tee)).setup().get()
        assertTrue("Every month, save 10%" in cart.textsOnce { "Every month, save 10%" in it })
        // The scarf at its plans' prices, as the Storefront cart charges them.
        assertTrue(visibleTexts(cart).toString(), "Subtotal: $80.50" in visibleTexts(cart))
        assertFalse(cart.findViewById<View>(R.id.discountLayout).isShown)
        // Without a full web checkout in the settings, the selling plan still takes the cart to the web checkout.
        cart.findViewById<View>(R.id.checkoutButton).performClick()
        // Checkout starts its screen after asynchronous work, so the test waits until an intent is
        // queued, peeking without taking it.
        cart.textsOnce { shadowOf(cart).peekNextStartedActivity() != null }
        val started = shadowOf(cart).nextStartedActivity
        assertEquals(WebCheckoutActivity::class.java.name, started.component?.className)
        val web = Robolectric.buildActivity(WebCheckoutActivity::class.java, started).setup().get()
        // The web checkout's loaded URL ends in the cart's id, and prefixing it rebuilds the
        // global id under which the storefront recorded the cart.
        val url = shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        val lines = storefront.shop().cart("gid://shopify/Cart/" + url.substringAfterLast("/"))!!["lines"] as List<Map<String, Any?>>
        // Each line becomes a pair of its plan id, or null, and its unit price: one per plan, then
        // the tee with no plan.
        assertEquals(
            listOf("gid://shopify/SellingPlan/4001" to "31.50", "gid://shopify/SellingPlan/4002" to "30.00", null to "19.00"),
            lines.map { (it["sellingPlan"] as Map<*, *>?)?.get("id") to ((it["cost"] as Map<*, *>)["amountPerQuantity"] as Map<*, *>)["amount"] }
        )
    }
}
