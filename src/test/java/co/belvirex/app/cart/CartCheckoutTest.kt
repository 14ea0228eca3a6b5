/*
 * Drives the cart and checkout screens end to end under Robolectric against local HTTP servers.
 * startApp mounts a StorefrontServer and the app settings on one server and points the app at it;
 * openCart fills the cart through AddItemsToCartUseCase and opens CartActivity. Activities do not
 * start one another on their own here, so each test launches the next screen from the intent the
 * last one recorded, hands results back with receiveResult and pumps the main looper through
 * settle or waitFor. Cart, checkout, store and wishlist state lives in shared repositories, which
 * the @Before and @After methods clear around each test.
 */
package co.belvirex.app.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.emptyTheCartOfEarlierTests
import co.belvirex.app.forgetThePromoEngine
import co.belvirex.app.ServerConfig
import co.belvirex.app.address.modules.shipping.ShippingAddressActivity
import co.belvirex.app.cart.modules.addfavoritetocart.AddFavoriteToCartActivity
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.modules.quickaddfavoritetocart.QuickAddFavoriteToCartDialog
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.utils.viewHolders.ProductItemViewHolder
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.checkout.modules.checkout.shippingMethods.ShippingMethodsBottomSheet
import co.belvirex.app.checkout.modules.checkout.shippingMethods.ShippingMethodsViewModel
import co.belvirex.app.checkout.modules.checkoutchallenge.SecurePaymentChallengeActivity
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.settingsWith
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.settle
import co.belvirex.app.tapRow
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.EstimatedDeliveryDateFormatter
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.dataSources.wishlist.BelvirexWishlistDataSource
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.visibleTexts
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.commonui.enums.ShippingSelection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.orderprotection.OrderProtectionServer
import co.belvirex.stubs.ordertracking.EstimatedDeliveryServer
import co.belvirex.stubs.promoengine.PromoEngineServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.server.StorefrontShop
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.storelocator.StoreLocatorServer
import com.belvirex.tracker.events.CartViewSource
import com.google.gson.JsonParser
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CartCheckoutTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, closed
     * again in stopServers.
     */
    private val http = StandInHttpServer.start(0)
    private lateinit var storefront: StorefrontServer
    private lateinit var mainController: org.robolectric.android.controller.ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, because mainController is assigned only once startApp
     * runs.
     */
    private val main get() = mainController.get()

    @Before
    fun emptyTheCart() {
        // Run before the test starts any screen, so no cart or promotion left by an earlier test
        // shows up in this one.
        emptyTheCartOfEarlierTests()
        forgetThePromoEngine()
    }

    @After
    fun emptyTheCartAndCheckout() = settled {
        // Runs inside settled, so what the repositories post on clearing is delivered while this
        // test's looper still runs.
        CartRepository.clear()
        CheckoutRepository.clear()
        CheckoutRepository.updateCreditCard(null)
    }

    /** Runs [change] and delivers the state that the repositories post, before this test's looper goes. */
    private fun settled(change: () -> Unit) {
        val shop = BelvirexConfiguration.shop
        // The shop is set to a default only when none is configured, then put back, so a test that
        // never set one leaves none behind.
        BelvirexConfiguration.shop = shop ?: BelvirexShop(BelvirexShop.DefaultCountry("USD", "US"))
        change()
        shadowOf(Looper.getMainLooper()).idle()
        BelvirexConfiguration.shop = shop
    }

    @After
    fun stopServers() {
        // Also run here, so a test that mounted the promotion server does not leave its state for
        // the next.
        forgetThePromoEngine()
        // Cleared before the server closes, so no later code reads the base URL of a closed
        // server.
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /**
     * Starts the app on the stand-ins: the shop of [shopData], the settings with [themeOptions] (JSON fields) added to
     * their theme options and [integrations] (a JSON list) as their integrations.
     */
    private fun startApp(themeOptions: String = "{}", integrations: String = "[]", shopData: java.nio.file.Path = StorefrontServer.DATA) {
        // Kept in a field so tests can read back what the server's shop holds, such as a
        // checkout's order or its lines' attributes.
        storefront = StorefrontServer(shopData).also { it.mountOn(http) }
        // The integrations list is replaced whole; each theme option key is added to the existing
        // theme options, so a key given here overrides the same key there.
        AppSettingsServer.mountOn(http, settingsWith { settings ->
            settings.add("integrations", JsonParser.parseString(integrations))
            val theme = settings.getAsJsonObject("themeOptions")
            JsonParser.parseString(themeOptions).asJsonObject.entrySet().forEach { (key, value) -> theme.add(key, value) }
        })
        // Must be set before MainActivity is built, since the app reads its server address from
        // this property.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // setup() takes the activity through create, start and resume, so it is showing when the
        // test goes on.
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(main)
    }

    /** Adds one of each of [variants] (product id to variant id) to the cart and opens the cart from its icon. */
    private fun openCart(
        vararg variants: Pair<Int, Int>,
        themeOptions: String = "{}",
        integrations: String = "[]",
        shopData: java.nio.file.Path = StorefrontServer.DATA,
        started: Boolean = false
    ): CartActivity {
        // A test that must log in before the cart opens starts the app itself and passes started =
        // true, so it is not restarted.
        if (!started) startApp(themeOptions, integrations, shopData)
        runBlocking {
            val items = variants.map { (productId, variantId) ->
                val product = ShopifyProductsDataSource.findProductById("gid://shopify/Product/$productId", null)
                CartItem(product, product.variants.edges.map { it.node }.first { it.id.toString().endsWith("/$variantId") })
            }
            // Goes through the same use case the app uses, so the cart and its checkout are built
            // as in a real add.
            AddItemsToCartUseCase()(items, CartAnalyticsParams())
        }
        CartNavigator.openCartFromSource(main, CartViewSource.icon)
        // The cart is opened through the navigator, which only records the intent; the activity is
        // then built from it.
        return launch(shadowOf(main).nextStartedActivity)
    }

    /**
     * Each screen is built from the intent its caller recorded and settled, so it shows its first
     * data before the test reads it.
     */
    private inline fun <reified A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get().also { settle(it) }

    /**
     * Settles after the click, so what the click posts has run before the next assertion.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { settle(this) }

    /**
     * Does not settle: a typed value is only read by the tap that follows.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tapText(text: String) {
        val found = ArrayList<View>()
        // The match ignores case and accepts a view whose text contains the search, so "Add from
        // favourites" finds "Add from favourites (2)".
        window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Throws when no matching view is shown, so a missing button fails the test here.
        found.first { it.isShown }.performClick()
        settle(this)
    }

    /** The shown dialog fragment [tag]'s view, laid out (no frames are drawn here). */
    private fun FragmentActivity.dialogView(tag: String): ViewGroup =
        ((supportFragmentManager.findFragmentByTag(tag) as DialogFragment).view as ViewGroup).apply {
            // A RecyclerView adds its rows only on layout, so without this measure and layout a
            // dialog's rows could not be found or tapped; the height may grow to 4000 pixels for
            // long lists.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }

    /**
     * Runs the main looper until [condition] holds: what is due runs at once; with nothing due, the looper's clock
     * moves to its next delayed task (a poll's wait), and with none either, the stand-ins' answers are awaited in real
     * time (60 s at most, for a loaded machine).
     */
    private fun waitFor(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // The limit is wall-clock time, since the looper's clock is moved on by hand and does not
        // track real time.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // Runs everything due now before the condition is checked.
            looper.idle()
            if (condition()) return
            // The uptime at which the next delayed task is due, or zero when none is scheduled.
            val next = looper.nextScheduledTaskTime
            // The wait is the gap from now: a task due at 12,000 ms with the clock at 10,500 ms
            // moves the looper on 1,500 ms; a time already passed gives zero.
            if (next > Duration.ZERO) looper.idleFor(next.minusMillis(SystemClock.uptimeMillis()).coerceAtLeast(Duration.ZERO))
            // Gives server and background threads real time to answer before the looper is run
            // again.
            Thread.sleep(5)
        }
        // Thrown only after 60 seconds of real time without the condition ever holding.
        throw AssertionError("not reached in 60 s")
    }

    private fun shownDialogText(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /** The checkout that [cart]'s checkout button starts, fetched again with a shipping address in Illinois. */
    private fun checkoutToIllinois(cart: CartActivity): CheckoutActivity {
        // The checkout opens as a guest with no address; the address is then set through the
        // repository, not the form.
        cart.tap(R.id.checkoutButton)
        val checkout = launch<CheckoutActivity>(shadowOf(cart).nextStartedActivity)
        runBlocking {
            CheckoutRepository.updateShippingAndBillingAddress(
                CheckoutAddress(firstName = "Jane", lastName = "Doe", address1 = "1 Main St", city = "Springfield",
                    province = "Illinois", country = "United States", countryCode = "US", zip = "62701")
            )
            // Fetched again after the address so the checkout carries the rates for that
            // destination.
            CheckoutRepository.fetchCheckout(CartRepository.products)
        }
        return checkout
    }

    /** The checkout to Illinois with the express rate, paid with [card]. */
    private fun payWith(card: String): ProcessingActivity {
        val checkout = checkoutToIllinois(openCart(2001 to 3001))
        // Takes the last of the checkout's rates, which needs the address set by
        // checkoutToIllinois.
        runBlocking { CheckoutRepository.updateShippingRate(CheckoutRepository.checkout!!.shippingRates.last()) }
        // Expiry month 12, year 30 and a three-digit code; only the card number differs between
        // callers.
        CheckoutRepository.updateCreditCard(CreditCard(card, "12", "30", "123"))
        // Settled so the screen shows the rate and card before submit is tapped.
        settle(checkout)
        checkout.tap(R.id.submitButton)
        // Submit starts processing for a result, so the intent comes from the started-for-result
        // record.
        return launch(shadowOf(checkout).nextStartedActivityForResult.intent)
    }

    @Test
    fun aShopperChangesTheCartAndPaysAnOrderInTheNativeCheckout() {
        val cart = openCart(2001 to 3001)
        // The first five visible texts are the cart's heading, then the line's title, options,
        // price and quantity.
        assertEquals(listOf("My Bag", "Linen Summer Dress", "S / Sand", "$59.00", "1"), visibleTexts(cart).take(5))
        cart.tap(R.id.addItemCount)
        // No checkout yet: the total is the lines'.
        assertTrue(visibleTexts(cart).containsAll(listOf("$118.00", "2", "2 items", "Subtotal: $118.00", "Total: $118.00")))
        cart.tap(R.id.checkoutButton)

        val checkout = launch<CheckoutActivity>(shadowOf(cart).nextStartedActivity)
        // 129.80 is 118.00 plus ten percent.
        assertTrue(visibleTexts(checkout).containsAll(listOf("Checking out as a guest", "Add an address", "Total", "$129.80")))
        // With the checkout, the cart's total is the checkout's (with the tax).
        assertTrue("Total: $129.80" in settle(cart))
        // Edit starts the address form for a result, whose record is kept for handing the result
        // back.
        checkout.tapText("Edit")
        val addressRequest = shadowOf(checkout).nextStartedActivityForResult
        val address = launch<ShippingAddressActivity>(addressRequest.intent)
        address.type(co.belvirex.app.address.R.id.firstNameField, "Jane")
        address.type(co.belvirex.app.address.R.id.lastNameField, "Doe")
        address.type(co.belvirex.app.address.R.id.address1Field, "1 Main St")
        address.type(co.belvirex.app.address.R.id.cityField, "Springfield")
        address.type(co.belvirex.app.address.R.id.zipCodeShippingField, "62701")
        // A guest gives the contact email with the address.
        address.type(co.belvirex.app.address.R.id.emailField, "jane@example.com")
        // The province is picked from a dialog list instead of typed.
        address.tap(co.belvirex.app.address.R.id.provinceField)
        address.dialogView("provincesTag").findViewById<RecyclerView>(co.belvirex.app.address.R.id.provincesRecyclerView).tapRow("Illinois")
        settle(address)
        address.tap(co.belvirex.app.address.R.id.saveButton)
        assertEquals(Activity.RESULT_OK, shadowOf(address).resultCode)

        // Robolectric does not route results between activities built apart, so the form's result
        // is delivered by hand.
        shadowOf(checkout).receiveResult(addressRequest.intent, Activity.RESULT_OK, null)
        settle(checkout)
        // The rates sheet opens with the address's rates; closed, the rate's "Change" opens it again.
        (checkout.supportFragmentManager.findFragmentByTag(ShippingMethodsBottomSheet.TAG) as DialogFragment).dismiss()
        settle(checkout)
        checkout.tapText("Change")
        // Laid out here so the sheet's rows exist for the search below.
        val sheet = checkout.dialogView(ShippingMethodsBottomSheet.TAG)
        val express = ArrayList<View>().also { sheet.findViewsWithText(it, "Express (1-2 days)", View.FIND_VIEWS_WITH_TEXT) }.single()
        (express.parent.parent as View).performClick()
        // Waited for because the rate change goes through the server before the checkout shows it.
        waitFor { visibleTexts(checkout).any { it.startsWith("Express (1-2 days)") } }
        // 146.30 is the 118.00 lines plus the 15.00 express rate, with ten percent added: 133.00 ×
        // 1.1.
        assertTrue(visibleTexts(checkout).toString(), "$146.30" in visibleTexts(checkout))
        checkout.type(R.id.cardNumberInput, "4242424242424242")
        checkout.type(R.id.cardExpiryMonthInput, "12")
        checkout.type(R.id.cardExpiryYearInput, "30")
        checkout.type(R.id.cardCvvInput, "123")
        // Saving the card makes the checkout show it as a card ending in its last four digits.
        checkout.tap(R.id.saveCardButton)
        val shown = visibleTexts(checkout)
        assertTrue(shown.toString(), shown.containsAll(listOf("Jane Doe, 1 Main St, Springfield, Illinois, 62701, United States", "Card ending in 4242")))
        // Read before submitting so the server's node for this checkout can be checked once it is
        // paid.
        val checkoutId = CheckoutRepository.checkout!!.id
        checkout.tap(R.id.submitButton)

        val processingRequest = shadowOf(checkout).nextStartedActivityForResult
        val processing = launch<ProcessingActivity>(processingRequest.intent)
        // Processing reaches the thank-you text only once payment completes on the server.
        waitFor { "Thank you for your order!" in visibleTexts(processing) }
        val shownAfter = settle(processing)
        assertTrue(shownAfter.toString(), shownAfter.containsAll(listOf("Thank you for your order!", "Linen Summer Dress ×2")))
        assertEquals(Activity.RESULT_OK, shadowOf(processing).resultCode)
        // The server holds an order for the checkout and the email typed in the address form.
        assertNotNull(storefront.shop().node(checkoutId)["order"])
        assertEquals("jane@example.com", storefront.shop().node(checkoutId)["email"])
        // A paid order empties the cart.
        assertTrue(CartRepository.products.isEmpty())
        // The paid order closes the checkout.
        shadowOf(checkout).receiveResult(processingRequest.intent, shadowOf(processing).resultCode, null)
        settle(checkout)
        // Handing processing's OK result back to the checkout finishes it.
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun pickupOpensTheLocatorOnThePickupStoresAndTheCheckoutGoesOnWithTheStorePicked() {
        // Mounted before openCart so the store locator integration finds its server.
        StoreLocatorServer.mountOn(http)
        val cart = openCart(2001 to 3001, integrations = """[{"name": "store-locator", "enabled": true, "key": "store-locator-key", "url": "https://stores.belvirex-test.example/"}]""")
        try {
            // With the store locator on, checkout first asks how to ship; the ship to store choice
            // is clicked on that dialog.
            cart.tap(R.id.checkoutButton)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(null, ShippingSelection.SHIP_TO_STORE.ordinal, 0L) }
            settle(cart)
            val request = shadowOf(cart).nextStartedActivityForResult
            // The locator is asked for a pickup store, not any store.
            assertEquals(StoreSelectionMode.SELECT_PICKUP_STORE.name, request.intent.getStringExtra("store_selection_mode"))
            val locator = launch<StoreLocatorActivity>(request.intent)
            val stores = locator.findViewById<RecyclerView>(co.belvirex.app.R.id.storesList)
            assertEquals(2, stores.adapter!!.itemCount)
            // Picks the second of the two stores.
            stores.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(co.belvirex.app.R.id.pickUpButton).performClick()
            // The locator finishes by itself once the store is picked.
            waitFor { locator.isFinishing }

            shadowOf(cart).receiveResult(request.intent, shadowOf(locator).resultCode, null)
            // The cart starts the checkout only after handling the locator's result, which takes a
            // server round trip.
            waitFor { shadowOf(cart).peekNextStartedActivity() != null }
            val checkout = launch<CheckoutActivity>(shadowOf(cart).nextStartedActivity)
            // SoHo stands where the shipping address would, and is on the stand-in's checkout lines until "ship to me".
            assertTrue(visibleTexts(checkout).toString(), visibleTexts(checkout).containsAll(listOf("Ship to store", "Belvirex SoHo, 120 Spring St, New York, NY")))
            // Reads each checkout line's custom attributes from the server's copy of the checkout.
            val pickup = { (storefront.shop().node(CheckoutRepository.checkout!!.id)["lineItems"] as List<*>).map { (it as Map<*, *>)["customAttributes"] } }
            // The single line carries the pickup store attribute for the picked store.
            waitFor { pickup() == listOf(listOf(mapOf("key" to "_pickup_store", "value" to "nyc-soho"))) }
            cart.tap(R.id.checkoutButton)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, ShippingSelection.SHIP_TO_ME.ordinal, 0L)
            // Choosing ship to me removes the pickup attribute, leaving the line with an empty
            // attribute list.
            waitFor { pickup() == listOf(emptyList<Any>()) }
        } finally {
            // In finally, so a failing assertion still clears the picked store before later tests.
            runBlocking { StoreLocatorRepository.updateSelectedStore(null) }
        }
    }

    @Test
    fun theWebRouteOpensTheCheckoutsPageAndALaterLaunchOffersToFinishIt() {
        // Both theme options are on: checkout goes to the web, and a later launch asks about an
        // unfinished one.
        val cart = openCart(2002 to 3011, themeOptions = "{\"fullWebCheckout\": true, \"isCheckoutAlertEnabled\": true}")
        cart.tap(R.id.checkoutButton)
        // The web checkout needs the server's cart first, so the intent appears only after a round
        // trip.
        waitFor { shadowOf(cart).peekNextStartedActivity() != null }
        val intent = shadowOf(cart).nextStartedActivity
        val web = launch<WebCheckoutActivity>(intent)
        val url = shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(intent.getStringExtra("url"), url)
        // The URL must be a checkout page on the shop's domain, the same URL passed in the intent.
        assertTrue(url, url.matches(Regex("https://belvirex-test\\.myshopify\\.com/checkouts/\\w+")))

        // The shopper leaves the checkout page; the next launch offers to finish it, on the same page.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fresh launch shows the alert for the unfinished checkout; its positive button is
        // clicked.
        settle(later)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(later)
        // Accepting reopens the very page the first visit loaded.
        assertEquals(url, shadowOf(later).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun theWebCheckoutsThankYouPageEndsThePurchaseAndEmptiesTheCart() {
        val cart = openCart(2002 to 3011, themeOptions = "{\"fullWebCheckout\": true}")
        cart.tap(R.id.checkoutButton)
        waitFor { shadowOf(cart).peekNextStartedActivity() != null }
        val web = launch<WebCheckoutActivity>(shadowOf(cart).nextStartedActivity)
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        // Robolectric's WebView loads no pages, so the client's page-start callback is called by
        // hand with the loaded URL.
        shadowOf(webView).webViewClient.onPageStarted(webView, page, null)
        settle(web)
        // An ordinary checkout page leaves the screen open.
        assertFalse(web.isFinishing)

        // The shop's page sends the shopper on to its thank-you page once paid.
        shadowOf(webView).webViewClient.onPageStarted(webView, "$page/thank_you", null)
        // A page whose path ends in thank_you, the same text ShopifyCartDataSource gives as its
        // thanksMessage, ends the purchase.
        waitFor { web.isFinishing }
        assertTrue(CartRepository.products.isEmpty())
        // Both the cart and the stored checkout are gone after the thank-you page.
        assertEquals(null, CheckoutRepository.checkout)
    }

    @Test
    fun aCardThatNeedsAChallengePaysOnceTheChallengeIsPassed() {
        // The card the StorefrontShop data marks as needing a challenge.
        val processing = payWith(StorefrontShop.CHALLENGE_CARD)
        // Processing starts the challenge screen for a result once the server asks for the
        // challenge.
        waitFor { shadowOf(processing).peekNextStartedActivityForResult() != null }
        val challengeIntent = shadowOf(processing).nextStartedActivityForResult.intent
        val challenge = launch<SecurePaymentChallengeActivity>(challengeIntent)
        // The challenge screen's title is checked to confirm the right screen opened.
        assertEquals("Verify your card", challenge.supportActionBar?.title)
        // The shopper passes the issuer's page.
        URL(http.baseUrl() + URI(challengeIntent.getStringExtra("url")!!).path).readText()
        waitFor { "Thank you for your order!" in visibleTexts(processing) }
        // Passing the challenge closes its screen and lets the payment finish.
        assertTrue(challenge.isFinishing)
        assertTrue(CartRepository.products.isEmpty())
    }

    @Test
    fun theShippingMethodsShowTheDeliveryEstimatesToTheCheckoutsDestination() {
        // Mounted before openCart so the order tracking integration finds its server.
        EstimatedDeliveryServer.mountOn(http)
        val cart = openCart(2001 to 3001, integrations = """[{"name": "order-tracking", "enabled": true, "key": "order-tracking-key",
            "url": "https://tracking.belvirex-test.example/order-tracking/"}]""")
        val checkout = checkoutToIllinois(cart)
        // Settled so the checkout shows the fetched rates before the sheet is opened.
        settle(checkout)
        checkout.tapText("Change")
        // To Illinois: 2 days in transit, after 3 days' handling for the standard rate and none for express.
        val date = { days: Long -> EstimatedDeliveryDateFormatter().getEnglishFormattedEstimatedDeliveryDate(LocalDate.now().plusDays(days).toString()) }
        // Each rate shows its price with the date that many days from today, formatted as the app
        // formats estimates.
        val expected = listOf("USD 5.00 ${date(5)}", "USD 15.00 ${date(2)}")
        // Waited for because the estimates arrive after the sheet opens.
        waitFor { texts(checkout.dialogView(ShippingMethodsBottomSheet.TAG)).containsAll(expected) }
    }

    @Test
    fun aShippingRateThatTheShopRefusesShowsTheShippingError() {
        val checkout = checkoutToIllinois(openCart(2001 to 3001))
        settle(checkout)
        checkout.tapText("Change")
        val sheet = checkout.supportFragmentManager.findFragmentByTag(ShippingMethodsBottomSheet.TAG)!!
        // A rate that the checkout no longer offers, as a sheet left open while it changed would hold.
        runBlocking {
            // Called on the sheet's own view model, as the sheet would on a tap, with a rate the
            // checkout never offered.
            ViewModelProvider(sheet)[ShippingMethodsViewModel::class.java]
                .onShippingMethodSelected(ShippingMethod("Overnight", null, ShippingRate("overnight", "Overnight", null), false))
        }
        // The refused rate surfaces as the generic shipping error dialog.
        waitFor { shownDialogText() == "We couldn't update your shipping method. Please try again." }
    }

    @Test
    fun aPromotedProductsLineTakesThePromotionThatThePromoEngineGivesIt() {
        // Mounted before openCart so the promotion engine integration finds its server.
        PromoEngineServer.mountOn(http)
        openCart(2001 to 3001, 2002 to 3011, integrations = """[{"name": "promo-engine", "enabled": true, "key": "promo-key",
            "url": "https://promotions.belvirex-test.example/promo-engine/"}]""")
        // The promotion arrives after the lines are added, so the test waits until some line has
        // attributes.
        waitFor { CartRepository.products.any { it.attributes.isNotEmpty() } }
        // Sorted by variant id so 3001 comes before 3011: only the first line takes the promotion,
        // the second none.
        assertEquals(
            listOf(mapOf("_promotion" to "SUMMER20"), emptyMap()),
            CartRepository.products.sortedBy { it.variant.id.toString() }.map { it.attributes }
        )
    }

    @Test
    fun aLinesVariantIsChangedInItsDialog() {
        val cart = openCart(2002 to 3011)
        // Tapping the line opens its quick update dialog.
        cart.findViewById<RecyclerView>(R.id.recyclerView).tapRow("Classic Cotton Tee")
        settle(cart)
        val dialog = cart.supportFragmentManager.fragments.filterIsInstance<QuickUpdateCartItemDialogFragment>().single()
        // The dialog's fragment tag is its class's simple name.
        val dialogView = cart.dialogView(QuickUpdateCartItemDialogFragment::class.java.simpleName)
        // In this dialog the done button reads Update cart, not add to cart.
        assertEquals("Update cart", dialogView.findViewById<android.widget.TextView>(co.belvirex.app.R.id.doneButton).text.toString())
        // The size drop-down's third value, as its spinner reports a choice.
        dialog.viewModel.onProductOptionValueSelected(0, 2)
        // Done replaces the line's variant with the one chosen.
        dialogView.findViewById<View>(co.belvirex.app.R.id.doneButton).performClick()
        settle(cart)
        // The third size is variant 3013, now the cart's only line, shown as size L at 21.00.
        assertEquals("gid://shopify/ProductVariant/3013", CartRepository.products.single().variant.id.toString())
        assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).containsAll(listOf("L", "$21.00")))
        // The dialog closes once the line is updated.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun favouritesAreAddedFromTheCartASoldOutOneInAnotherVariant() {
        val wishlists = """[{"name": "belvirex-wishlist-v2", "enabled": true}]"""
        startApp(integrations = wishlists)
        // Waits up to 50 × 50 ms = 2.5 s for the wishlists to load before any are read.
        repeat(50) { if (runBlocking { BelvirexWishlistDataSource.fetchAllWishlists() }.isEmpty()) Thread.sleep(50) }
        // The app's database outlives a test: what this test adds comes off again.
        val before = runBlocking { WishlistRepository.getWishlistCache() }.values.flatMap { list -> list.items.mapNotNull { it.variantId } }
        runBlocking {
            // Favourites belong to a logged-in user, so the test logs in before adding them.
            UserRepository.authenticateUser("jane@example.com", "secret123")
            // Two favourites: variant 3012 of product 2002 and variant 3022 of product 2003.
            WishlistRepository.addVariantToWishlist("3012", ShopifyProductsDataSource.findProductById("gid://shopify/Product/2002", null))
            WishlistRepository.addVariantToWishlist("3022", ShopifyProductsDataSource.findProductById("gid://shopify/Product/2003", null))
        }
        try {
            // started = true keeps the logged-in app instead of starting a new one.
            val cart = openCart(2001 to 3001, integrations = wishlists, started = true)
            // The button's text ends with a count in brackets, so only its start is matched.
            assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).any { it.startsWith("Add from favourites (") })
            cart.tapText("Add from favourites")
            val favourites = launch<AddFavoriteToCartActivity>(shadowOf(cart).nextStartedActivity)
            val grid = favourites.findViewById<RecyclerView>(R.id.recyclerView)
            grid.tapRow("Classic Cotton Tee")
            settle(favourites)
            // The jacket's favourite variant (L) is sold out: its dialog offers the one for sale (M).
            grid.tapRow("Denim Jacket")
            settle(favourites)
            // Tapping the jacket opened a quick add dialog instead of adding straight away.
            val quickAdd = favourites.supportFragmentManager.fragments.filterIsInstance<QuickAddFavoriteToCartDialog>().single()
            quickAdd.requireView().findViewById<View>(co.belvirex.app.R.id.doneButton).performClick()
            settle(favourites)
            // The favourites picked so far go into the cart together, which closes the screen.
            favourites.tap(R.id.addToCartButton)
            waitFor { favourites.isFinishing }
            // The cart's 3001 plus the tee's favourite 3012 and the jacket's 3021 in place of the
            // sold-out 3022, compared as sorted strings.
            assertEquals(
                listOf("3001", "3012", "3021"),
                CartRepository.products.map { it.variant.id.toString().substringAfterLast("/") }.sorted()
            )
        } finally {
            runBlocking {
                // Only variants absent before the test are removed, so favourites kept from
                // earlier runs stay.
                WishlistRepository.getWishlistCache().values.forEach { list ->
                    list.items.mapNotNull { it.variantId }.filter { it !in before }
                        .forEach { BelvirexWishlistDataSource.removeVariantsFromWishlist(listOf(it), null, list) }
                }
            }
            UserRepository.clear()
            // Logging out after clearing the user resets the wishlist state for later tests.
            WishlistRepository.onLogout()
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun aGiftWithPurchaseIsChosenOnceTheCartReachesItsThreshold() {
        // Two gifts: one for carts over 50.00, one for carts over 100.00.
        val giftEngine = """{"giftEngineFields": {"isEnabled": true, "cartBannerImageUrl": "https://belvirex-test.myshopify.com/cdn/gwp.png",
            "gifts": [{"productId": "2006", "thresholdAmount": "50.00", "description": "A silk scarf"},
                      {"productId": "2002", "thresholdAmount": "100.00", "description": "A cotton tee"}]}}"""
        // A 59.00 cart reaches the first threshold but not the second.
        val cart = openCart(2001 to 3001, themeOptions = giftEngine)
        cart.tap(R.id.giftWithPurchaseBanner)
        val tag = GiftWithPurchaseDialog::class.java.simpleName
        // Fetched again after each settle, so the rows are laid out once more before the next tap.
        var dialog = cart.dialogView(tag)
        val shown = texts(dialog)
        assertTrue(shown.toString(), shown.containsAll(listOf("Choose your free gift with purchases over $50.00", "A silk scarf", "A cotton tee", "Spend $100.00 to unlock")))
        // Held across both selections to check how its enabled state follows the chosen gift.
        val addToBag = dialog.findViewById<View>(R.id.giftProductAddToCart)
        // The $59.00 cart has not reached the tee's threshold.
        dialog.findViewById<RecyclerView>(R.id.giftWithPurchaseProducts).tapRow("A cotton tee")
        settle(cart)
        // 59.00 is under the tee's 100.00, so it cannot be added.
        assertFalse(addToBag.isEnabled)
        dialog = cart.dialogView(tag)
        dialog.findViewById<RecyclerView>(R.id.giftWithPurchaseProducts).tapRow("A silk scarf")
        settle(cart)
        // 59.00 is over the scarf's 50.00, so it can.
        assertTrue(addToBag.isEnabled)
        addToBag.performClick()
        // The gift line appears once the server has taken it.
        waitFor { "Free gift" in visibleTexts(cart) }
        settle(cart)

        val gift = CartRepository.products.single { it.isFreeGift }
        // The cart holds exactly one gift line, the scarf's variant 3051, priced at 0.00.
        assertEquals("gid://shopify/ProductVariant/3051", gift.variant.id.toString())
        assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).containsAll(listOf("Free gift", "Silk Scarf", "$0.00", "$35.00")))
    }

    private fun texts(view: View): List<String> =
        if (view is android.widget.TextView) listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() && view.isShown })
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { texts((view as ViewGroup).getChildAt(it)) }

    @Test
    fun aDeclinedCardShowsThePaymentError() {
        payWith(StorefrontShop.DECLINED_CARD)
        // Waits for any dialog message, then checks it is the payment error.
        waitFor { shownDialogText() != null }
        assertEquals("Your payment could not be completed. Please try again.", shownDialogText())
        // A declined card leaves the cart as it was.
        assertFalse(CartRepository.products.isEmpty())
    }

    @Test
    fun theAddressFormMarksItsEmptyRequiredFields() {
        openCart(2001 to 3001)
        // The form opens by itself here, with no checkout screen asking for its result.
        val address = launch<ShippingAddressActivity>(Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity::class.java))
        address.type(co.belvirex.app.address.R.id.firstNameField, "Jane")
        // Only the first name is filled, so saving must mark the other required fields.
        address.tap(co.belvirex.app.address.R.id.saveButton)
        assertEquals(null, address.findViewById<EditText>(co.belvirex.app.address.R.id.firstNameField).error)
        assertEquals("Required", address.findViewById<EditText>(co.belvirex.app.address.R.id.cityField).error?.toString())
        assertEquals("Required", address.findViewById<EditText>(co.belvirex.app.address.R.id.provinceField).error?.toString())
        // The form stays open, and the checkout keeps no shipping address.
        assertFalse(address.isFinishing)
        assertEquals(null, CheckoutRepository.checkout?.shippingAddress)
    }

    @Test
    fun discountCodesApplyAndComeOffAndAnUnknownOneShowsTheShopsError() {
        val cart = openCart(2001 to 3001)
        cart.type(R.id.discountCodeInput, "NOPE")
        // An unknown code shows the shop's error under the field.
        cart.tap(R.id.applyDiscountButton)
        val error = cart.findViewById<android.widget.TextView>(R.id.discountErrorText)
        assertTrue(error.isShown && error.text.isNotEmpty())
        cart.type(R.id.discountCodeInput, "SAVE10")
        cart.tap(R.id.applyDiscountButton)
        // 58.41 is 64.90 less ten percent; 64.90 is 59.00 plus ten percent.
        assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).containsAll(listOf("SAVE10 ✕", "Total: $58.41")))
        // Tapping the code's chip removes it, and the total goes back to 64.90.
        cart.tapText("SAVE10 ✕")
        assertFalse("SAVE10 ✕" in visibleTexts(cart))
        assertTrue("Total: $64.90" in visibleTexts(cart))
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun theFreeGiftCodesGiftShowsAsTheCartsFreeGiftLine() {
        // A theme option makes FREEGIFT a free-gift code.
        val cart = openCart(2001 to 3001, themeOptions = """{"freeGiftDiscount": {"discountCodes": ["FREEGIFT"]}}""")
        cart.type(R.id.discountCodeInput, "FREEGIFT")
        cart.tap(R.id.applyDiscountButton)
        // The gift line arrives only after the code is applied on the server.
        waitFor { "Free gift" in visibleTexts(cart) }
        settle(cart)

        // As with the gift with purchase, the gift is variant 3051 at 0.00.
        assertEquals("gid://shopify/ProductVariant/3051", CartRepository.products.single { it.isFreeGift }.variant.id.toString())
        assertTrue(visibleTexts(cart).toString(), visibleTexts(cart).containsAll(listOf("Free gift", "Silk Scarf", "$0.00")))
    }

    @Test
    fun aSwipedLineLeavesTheCart() {
        val cart = openCart(2001 to 3001, 2002 to 3011)
        val list = cart.findViewById<RecyclerView>(R.id.recyclerView)
        // The swipe callback is called directly; position 0 is the dress, the first item added.
        cart.swipeCallback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, androidx.recyclerview.widget.ItemTouchHelper.LEFT)
        settle(cart)
        // One of the two lines is left, and the dress is no longer shown.
        assertEquals(1, CartRepository.products.size)
        assertFalse("Linen Summer Dress" in visibleTexts(cart))
    }

    @Test
    fun aLinkToTheCartOpensIt() {
        startApp()
        // Sent to the running MainActivity as a new intent, as a push notification link would
        // arrive.
        mainController.newIntent(Intent().putExtra("destination_page", "cart").putExtra("source", "push_notification_direct"))
        settle(main)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(CartActivity::class.java.name, started.component?.className)
        // The source extra reaches the cart screen as the CartViewSource value.
        assertEquals(CartViewSource.push_notification_direct, started.getSerializableExtra("source"))
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun theOrderProtectionSwitchAddsTheLinePricedClosestToTheQuote() {
        // Kept to read the quote requests the app makes.
        val quotes = OrderProtectionServer.mountOn(http)
        // The shop of the stand-in data with the protection product: variants at three premiums.
        val shopData = Files.createTempDirectory("shop")
        Files.copy(StorefrontServer.DATA.resolve("storefront.graphqls"), shopData.resolve("storefront.graphqls"))
        val shop = JsonParser.parseString(Files.readString(StorefrontServer.DATA.resolve("shop.json"))).asJsonObject
        shop.getAsJsonArray("products").add(JsonParser.parseString(
            """{"id": "gid://shopify/Product/2099", "handle": "order-protection", "title": "Order Protection", "vendor": "Route",
            "productType": "Protection", "tags": [], "createdAt": "2024-01-01T00:00:00Z", "salesRank": 99, "descriptionHtml": "",
            "options": [{"name": "Premium", "values": ["0.98", "1.95", "2.95"]}], "images": [{"altText": "Protection", "url": "https://belvirex-test.myshopify.com/cdn/products/protection.png"}], "metafields": [], "variants": [
            {"id": "gid://shopify/ProductVariant/3991", "sku": "OP-1", "price": "0.98", "compareAtPrice": null, "quantityAvailable": 999, "options": ["0.98"], "image": 0},
            {"id": "gid://shopify/ProductVariant/3992", "sku": "OP-2", "price": "1.95", "compareAtPrice": null, "quantityAvailable": 999, "options": ["1.95"], "image": 0},
            {"id": "gid://shopify/ProductVariant/3993", "sku": "OP-3", "price": "2.95", "compareAtPrice": null, "quantityAvailable": 999, "options": ["2.95"], "image": 0}]}"""
        ))
        // The server reads this copy, so the shared data stays unchanged.
        Files.writeString(shopData.resolve("shop.json"), shop.toString())
        // Two lines totalling 188.00, of which 59.00 is the dress.
        val cart = openCart(
            2005 to 3041, 2001 to 3001, shopData = shopData,
            integrations = """[{"name": "order-protection", "enabled": true, "key": "route-token", "productId": "2099"}]"""
        )
        // Switching protection on makes the app ask for a quote on the cart's total.
        cart.tap(R.id.protectionSwitch)
        // 2 % of $188.00 is $3.76.
        assertEquals("3.76", quotes.quotes().last().getAsJsonObject("premium").get("amount").asString)

        // A swiped line asks for a new quote: 2 % of $129.00 is $2.58, nearest to the $2.95 variant.
        val list = cart.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is found among laid-out children by its line's variant, not by position.
        val dress = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .first { (it as? ProductItemViewHolder)?.cartItem?.variant?.id.toString().endsWith("/3001") }
        cart.swipeCallback.onSwiped(dress, androidx.recyclerview.widget.ItemTouchHelper.LEFT)
        // The new quote follows the removal after a server round trip.
        waitFor { quotes.quotes().last().getAsJsonObject("premium").get("amount").asString == "2.58" }
        val line = CartRepository.products.single { it.isRouteProtection }
        // For 2.58, 2.95 is 0.37 away, against 0.63 for 1.95 and 1.60 for 0.98, so variant 3993 is
        // the protection line.
        assertEquals("gid://shopify/ProductVariant/3993", line.variant.id.toString())
    }
}
