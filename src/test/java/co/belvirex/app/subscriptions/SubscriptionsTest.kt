package co.belvirex.app.subscriptions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.webkit.WebView
import android.widget.TextView
import co.belvirex.app.MainActivity
import co.belvirex.app.emptyTheCartOfEarlierTests
import co.belvirex.app.R as AppR
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PaymentBlockViewHolder
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import org.robolectric.RuntimeEnvironment
import co.belvirex.app.address.R as AddressR
import co.belvirex.app.ServerConfig
import co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity
import co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity
import co.belvirex.app.settle
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.tapRow
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.stubs.recharge.RechargeServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import co.belvirex.stubs.settings.ParseFunctionsServer
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {

    private val http = StandInHttpServer.start(0)
    /**
     * Set in startAppSignedIn. The tests read subscriptions, addresses and checkouts out of it.
     */
    private lateinit var recharge: RechargeServer

    @Before
    fun startAppSignedIn() {
        // Runs before any server is mounted, so items left by an earlier test don't reach this
        // test's checkout.
        emptyTheCartOfEarlierTests()
        UserRepository.clear()
        val storefront = StorefrontServer(StorefrontServer.DATA).also { it.mountOn(http) }
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-subscriptions.json"))
        recharge = RechargeServer.mountOn(http, ParseFunctionsServer.mountOn(http, storefront.shop()))
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // Signs in only after MainActivity has settled, and blocks until authentication finishes,
        // so every test opens its screens as that customer.
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
    }

    @After
    fun stopServer() {
        // The signed-in customer stays in the app's process; later tests start signed out. The
        // cleared customer is posted to the main looper, which runs it now: a post left pending
        // would keep every later post of the customer from being delivered.
        UserRepository.clear()
        CartRepository.clear()
        CheckoutRepository.clear()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /**
     * Setting the class name makes the intent target exactly [type] in the app's package, whatever
     * component the recorded intent named. The activity is settled before it is returned.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent.setClassName("co.belvirex.app", type.name)).setup().get().also { settle(it) }

    private fun openSubscriptions() =
        open(SubscriptionsActivity::class.java, AddressableActivities.SUBSCRIPTIONS_ACTIVITY.getIntentFor("co.belvirex.app"))

    /** Taps the subscription row [title] and opens the details screen that the tap starts. */
    private fun openDetails(title: String): SubscriptionDetailsActivity {
        val list = openSubscriptions()
        list.findViewById<RecyclerView>(R.id.recyclerView).tapRow(title)
        // Robolectric does not start the details screen itself. The intent the list recorded for
        // the tap is built into the activity here.
        return open(SubscriptionDetailsActivity::class.java, shadowOf(list).nextStartedActivity)
    }

    /**
     * Casts the most recent dialog, and fails with ClassCastException if that dialog is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Sets the picker of the dialog on screen to [value] and confirms it. */
    private fun pick(value: Int) {
        // Searches the view tree depth-first and returns the first NumberPicker it meets, or null
        // when there is none.
        fun find(view: View): NumberPicker? = view as? NumberPicker
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The !! fails the test if the dialog holds no picker.
        find(dialog().window!!.decorView)!!.value = value
        confirm()
    }

    /** Taps the positive button of the dialog on screen; the dialog tells its listener on the main looper. */
    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets [activity] work (its requests go over the network) until [done], for at most 10 s. */
    private fun waitFor(activity: Activity, done: () -> Boolean) {
        // Each round settles the activity for 500 ms before checking again. The closing assertion
        // turns a timeout into a failure rather than a silent return.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) settle(activity, 500)
        assertTrue(done())
    }

    /**
     * Opens the page of the product [handle] (its variant [variantId]) from a link through MainActivity, adds it to the
     * bag with the purchase option [interval] (none: a one-time purchase) and opens the cart.
     */
    private fun addToBag(handle: String, variantId: String, interval: String?): CartActivity {
        // The product handle and variant travel as extras, so MainActivity starts the product page
        // as a link into the app would.
        val link = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("product_handle", handle).putExtra("variant_id", variantId)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        settle(main)
        val page = open(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(AppR.id.recyclerView)
        // The payment block may sit below the visible rows, and RecyclerView only has holders for
        // rows that are laid out. Each position is therefore scrolled to and settled until one of
        // them holds a PaymentBlockViewHolder.
        waitFor(page) {
            (0 until list.adapter!!.itemCount).any { position ->
                list.scrollToPosition(position)
                settle(page, 200)
                list.findViewHolderForAdapterPosition(position) is PaymentBlockViewHolder
            }
        }
        page.findViewById<View>(AppR.id.addToCartButton).performClick()
        settle(page)
        // With a purchase option, tapping add-to-cart shows a dialog that lists the options.
        // Without one, that dialog is left alone.
        if (interval != null) {
            val options = dialog().listView
            // Finds the row whose text equals [interval]. first throws if no option matches.
            val position = (0 until options.adapter.count).first { options.adapter.getView(it, null, options).let { row -> (row as TextView).text == interval } }
            options.performItemClick(options.adapter.getView(position, null, options), position, options.adapter.getItemId(position))
        }
        return open(CartActivity::class.java, started(page, CartActivity::class.java))
    }

    /** The next activity of [type] that the app starts, once [activity] has started it; those started before it pass. */
    private fun started(activity: Activity, type: Class<*>): Intent {
        var intent: Intent? = null
        waitFor(activity) {
            // Drains the activity's started intents until the queue returns null and keeps the
            // first one for [type]. Earlier intents of other types are consumed and dropped. Once
            // an intent is found, the elvis keeps it on later rounds.
            intent = intent ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return intent!!
    }

    @Test
    fun aSubscriptionAndAOneTimePurchaseAreBoughtOnReChargesCheckoutAndOnlyTheSubscriptionJoinsTheList() {
        addToBag("linen-summer-dress", "3001", "Every 2 week")
        // ReCharge sells the tee by subscription too; its one-time purchase goes in with no interval.
        val cart = addToBag("classic-cotton-tee", "3011", "One Time Purchase")
        // The cart prices the dress at ReCharge's subscription discount, as ReCharge charges it.
        assertTrue(settle(cart).toString(), "Subtotal: $72.10" in settle(cart))
        cart.findViewById<View>(AppR.id.checkoutButton).performClick()
        // The checkout button starts the web checkout, whose WebView is expected to load the
        // ReCharge checkout page.
        val web = open(WebCheckoutActivity::class.java, started(cart, WebCheckoutActivity::class.java))
        val webView = web.findViewById<WebView>(AppR.id.webView)
        val page = URI(shadowOf(webView).lastLoadedUrl)
        assertEquals("checkout.rechargeapps.com", page.host)
        val lines = recharge.checkout(page.path.substringAfterLast("/"))!!.getAsJsonArray("line_items").map { it.asJsonObject }
        // The dress at ReCharge's 10 % subscription discount off the shop's $59.00, the tee at the shop's price.
        assertEquals(
            listOf("2", "2", "week", "53.10", "53.10"),
            listOf("charge_interval_frequency", "order_interval_frequency", "order_interval_unit", "price", "line_price").map { lines[0].get(it).asString }
        )
        // get returns null for a key the line lacks, so the one-time tee shows no interval
        // frequency.
        assertEquals(listOf("3011", "19.00", null), listOf("variant_id", "price", "order_interval_frequency").map { lines[1].get(it)?.asString })
        // The app's checkout as ReCharge answers it: each line titled by its product, taxed at the shop's 10 %.
        val checkout = CheckoutRepository.checkout!!
        assertEquals(listOf("Linen Summer Dress", "Classic Cotton Tee"), checkout.lineItems.map { it.title })
        // Tax is 10 % of the 72.10 subtotal, which is 7.21, and the total is 72.10 + 7.21 = 79.31.
        assertEquals(listOf("7.21", "79.31"), listOf(checkout.totalTax, checkout.totalPrice).map { it?.amount })

        // The shopper pays on ReCharge's page (at the stand-in's address), which leads on to its thanks page.
        val pay = (URL(http.baseUrl() + page.path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            // Redirects are not followed, so the Location header can be read.
            instanceFollowRedirects = false
            doOutput = true
            outputStream.close()
        }
        // Hands the redirect target to the WebView's client as if a page had started loading
        // there. The test then waits for the checkout screen to finish and for the cart to empty.
        shadowOf(webView).webViewClient.onPageStarted(webView, pay.getHeaderField("Location"), null)
        waitFor(web) { web.isFinishing }
        assertTrue(CartRepository.products.isEmpty())

        val texts = settle(openSubscriptions())
        // The customer already had one dress subscription, so this purchase makes two. The tee was
        // already on the list, and its one-time purchase adds nothing, so it stays at one.
        assertEquals(texts.toString(), 2, texts.count { it.equals("linen summer dress", ignoreCase = true) })
        assertEquals(texts.toString(), 1, texts.count { it.equals("classic cotton tee", ignoreCase = true) })
    }

    @Test
    fun aDiscountCodeReChargeDoesNotKnowIsRefusedAndOneItKnowsApplies() {
        val cart = addToBag("linen-summer-dress", "3001", "Every 4 week")
        val error = cart.findViewById<TextView>(AppR.id.discountErrorText)
        cart.findViewById<EditText>(AppR.id.discountCodeInput).setText("NOPE")
        cart.findViewById<View>(AppR.id.applyDiscountButton).performClick()
        waitFor(cart) { error.isShown }
        assertEquals("Discount code NOPE is not valid", error.text.toString())
        val token = CheckoutRepository.checkout!!.id
        assertEquals(null, recharge.checkout(token)!!.get("discount_code"))

        cart.findViewById<EditText>(AppR.id.discountCodeInput).setText("subscribe15")
        cart.findViewById<View>(AppR.id.applyDiscountButton).performClick()
        waitFor(cart) { "Total: $49.64" in settle(cart, 500) }
    }

    private fun subscription(id: Int) = recharge.customer("jane@example.com")!!.getAsJsonArray("subscriptions")
        .map { it.asJsonObject }.single { it.get("id").asInt == id }

    @Test
    fun theListShowsTheActiveSubscriptionsThenTheOthers() {
        val texts = settle(openSubscriptions())

        // Filtering to section headers and item titles shows the order: the Active header and its
        // two items, then the Paused header and the scarf.
        assertEquals(
            listOf("Active", "linen summer dress", "classic cotton tee", "Paused", "silk scarf"),
            texts.filter { it in setOf("Active", "Paused") || it.endsWith("dress") || it.endsWith("tee") || it.endsWith("scarf") }
        )
    }

    @Test
    fun detailsChangeTheQuantityAndTheFrequency() {
        val details = openDetails("linen summer dress")
        // The seeded subscription shows its title, a four-week frequency and its next order date.
        assertTrue(settle(details).containsAll(listOf("Linen Summer Dress", "Every 4 weeks", "Next order: Jan 5, 2027")))

        details.findViewById<View>(R.id.quantityLayout).performClick()
        settle(details)
        pick(3)
        details.findViewById<View>(R.id.frequencyCard).performClick()
        settle(details)
        // The picker's value is an index, so 2 picks the third option, 6 weeks, which the server
        // check below expects.
        pick(2) // 2, 4 or 6 weeks
        details.findViewById<View>(R.id.saveButton).performClick()

        waitFor(details) { subscription(501).get("quantity").asInt == 3 }
        assertEquals(6, subscription(501).get("order_interval_frequency").asInt)
        assertTrue(settle(details).contains("Every 6 weeks"))
    }

    @Test
    fun detailsSkipTheNextOrderThenPauseAndResume() {
        val details = openDetails("linen summer dress")

        // Each action asks for confirmation in a dialog. confirm taps its positive button and then
        // idles the main looper.
        shadowOf(details).clickMenuItem(R.id.skipNextCharge)
        settle(details)
        confirm()
        waitFor(details) { settle(details).contains("Skipped order: Jan 5, 2027") }

        shadowOf(details).clickMenuItem(R.id.deactivateSubscription)
        settle(details)
        confirm()
        waitFor(details) { settle(details).contains("This subscription is paused.") }
        assertEquals("CANCELLED", subscription(501).get("status").asString)

        details.findViewById<View>(R.id.reactivateButton).performClick()
        settle(details)
        confirm()
        waitFor(details) { subscription(501).get("status").asString == "ACTIVE" }
    }

    @Test
    fun addressesPickAnotherAndTheFormsAddAndEditOne() {
        val details = openDetails("linen summer dress")
        details.findViewById<View>(R.id.shippingAddressLayout).performClick()
        settle(details)
        // The addresses screen is built from the intent that the details screen recorded.
        val addresses = open(AddressesActivity::class.java, shadowOf(details).nextStartedActivity)
        val list = addresses.findViewById<RecyclerView>(R.id.recyclerView)

        list.tapRow("Jane Doe, 20 Queen Street, Toronto, Ontario, M5H 2N2, Canada")
        settle(addresses)
        addresses.findViewById<View>(R.id.saveButton).performClick()
        waitFor(addresses) { subscription(501).get("address_id").asInt == 802 }

        addresses.findViewById<View>(R.id.addNewAddressButton).performClick()
        settle(addresses)
        // The form is started for a result, so its intent comes from the for-result queue. The
        // intent is kept so the result can be handed back later.
        val createIntent = shadowOf(addresses).nextStartedActivityForResult.intent
        val create = open(CreateSubscriptionAddressActivity::class.java, createIntent)
        mapOf(AddressR.id.firstNameField to "Jane", AddressR.id.lastNameField to "Doe", AddressR.id.address1Field to "5 Elm Road",
            AddressR.id.cityField to "Austin", AddressR.id.provinceField to "Texas", AddressR.id.zipCodeShippingField to "73301")
            .forEach { (id, text) -> create.findViewById<EditText>(id).setText(text) }
        create.findViewById<View>(AddressR.id.saveButton).performClick()
        waitFor(create) { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        val newAddress = recharge.customer("jane@example.com")!!.getAsJsonArray("addresses").last().asJsonObject
        assertEquals("5 Elm Road", newAddress.get("address1").asString)
        // Creating the address from here also makes it the subscription's address.
        assertEquals(newAddress.get("id"), subscription(501).get("address_id"))
        // The two activities are built separately, so the form's result is handed to the addresses
        // screen by hand. The test then waits for the new address to be listed.
        shadowOf(addresses).receiveResult(createIntent, shadowOf(create).resultCode, null)
        waitFor(addresses) { settle(addresses).any { it.startsWith("Jane Doe, 5 Elm Road") } }

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.editAddressButton).performClick()
        val edit = open(EditSubscriptionAddressActivity::class.java, shadowOf(addresses).nextStartedActivityForResult.intent)
        edit.findViewById<EditText>(AddressR.id.cityField).setText("Chicago")
        edit.findViewById<View>(AddressR.id.saveButton).performClick()
        waitFor(edit) { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("Chicago", recharge.customer("jane@example.com")!!.getAsJsonArray("addresses")[0].asJsonObject.get("city").asString)
    }

    @Test
    fun withNoActiveSubscriptionTheListHasOnlyTheOtherSection() {
        // With every subscription expired, none is active, so the list shows only the Paused
        // section, which now holds the dress.
        recharge.customer("jane@example.com")!!.getAsJsonArray("subscriptions").forEach { it.asJsonObject.addProperty("status", "EXPIRED") }

        val texts = settle(openSubscriptions())

        assertTrue(texts.toString(), "Paused" in texts && "Active" !in texts && "linen summer dress" in texts)
    }

    @Test
    fun aShopperWithoutSubscriptionsAtReChargeSeesTheErrorAndTheEmptyList() {
        // After the stored email changes, the signed-in customer's lookup finds no one. The screen
        // shows this as an error dialog over an empty list.
        recharge.customer("jane@example.com")!!.addProperty("email", "someone-else@example.com")

        val texts = settle(openSubscriptions())

        assertTrue(texts.toString(), "You have no subscriptions yet." in texts)
        assertEquals("We couldn't load your subscriptions. Please try again.", dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }
}
