/*
 * Drives the custom-block WebView cache as a page would. Binding a block puts a WebView into a row
 * and loads the block URL. When the page finishes loading, the shared variables are sent through
 * Belvirex.mobile.load. Messages posted to the JavaScript bridge become CustomBlockActionListener
 * calls. Any later change to the variables flow is sent as a cart/updated notify. Invalid messages
 * are dropped. Rebinding a block moves its existing WebView.
 */
package co.belvirex.commonui.helpers

import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.listeners.CustomBlockActionListener
import co.belvirex.commonui.pokos.CustomBlockListeners
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomBlockWebViewTest {

    private val url = "https://blocks.example/block"
    /**
     * Shared by the cache and the tests; its value is what the page receives at load and after
     * each change.
     */
    private val variables = MutableStateFlow<Map<String, Any?>>(mapOf("cart" to null))
    private val cache = CustomBlockWebViewCache(variables)
    /**
     * Each listener call is recorded as one string, so the tests can compare the order and
     * arguments of all calls at once.
     */
    private val events = mutableListOf<String>()

    private val listeners = CustomBlockListeners(object : CustomBlockActionListener {
        override fun onLoading(blockId: String, loading: Boolean) { events += "$blockId loading $loading" }
        override fun onMultiplier(blockId: String, multiplier: Float) { events += "$blockId multiplier $multiplier" }
        override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
            events += "$blockId product $productRawId $variantRawId $newActivity"
        }
        override fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>) { events += "$blockId cart $cartItems" }
        override fun onCollectionOpen(blockId: String, collectionRawId: String) { events += "$blockId collection $collectionRawId" }
        override fun onToast(blockId: String, message: String, messageType: ToastType) { events += "$blockId toast $message $messageType" }
        override fun onApplyDiscount(blockId: String, discountCode: String) { events += "$blockId discount $discountCode" }
    }, null)

    /**
     * bind places the block's WebView as the row's first child.
     */
    private fun bindBlock(): WebView {
        val row = FrameLayout(RuntimeEnvironment.getApplication())
        cache.bind(row, "b1", url, listeners)
        return row.getChildAt(0) as WebView
    }

    /** What the page does: post a message to the bridge the block registered. */
    private fun post(webView: WebView, message: String) {
        // The bridge is looked up by the same name that is passed to the page as
        // messageHandlerName.
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        // Listener calls and notifications are posted to the main looper, so it is idled before
        // the test checks their effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the action envelope the bridge parses: a type, an action name and a data object.
     */
    private fun action(name: String, data: String = "{}") = """{"type":"action","name":"$name","data":$data}"""

    @Test
    fun aBlockLoadsItsPageHandsItTheVariablesAndReportsWhatThePageAsks() {
        val webView = bindBlock()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Finishing the page makes the block call Belvirex.mobile.load with the platform, the
        // bridge name and the current variables as JSON.
        webView.webViewClient.onPageFinished(webView, url)
        val load = shadowOf(webView).lastEvaluatedJavascript
        assertEquals(
            """Belvirex.mobile.load({platform: "android", messageHandlerName: "CustomBlockJavascriptInterface", variables:{"cart":null}})""",
            load
        )

        // loading true is logged before any message is posted, and view/rendered turns it to
        // false.
        post(webView, action("view/rendered"))
        post(webView, action("view/updated", """{"multiplier":1.5}"""))
        // Even with isRelatedProduct true, the listener gets newActivity false, and the variant is
        // null because none was sent.
        post(webView, action("product/open", """{"productId":"42","isRelatedProduct":true}"""))
        // Line items become AddToCartItem objects; a missing selling plan becomes an empty string.
        post(webView, action("cart/add", """{"lineItems":[{"variantId":"7","quantity":2,"attributes":[{"key":"gift","value":"yes"}]}]}"""))
        // The toast type string success maps to ToastType.SUCCESS.
        post(webView, action("app/toast", """{"message":"Added","type":"success"}"""))
        // Changing the variables flow pushes a cart/updated notify with the new map to the bound
        // page once the looper runs.
        variables.value = mapOf("cart" to 3)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("""Belvirex.mobile.notify("cart/updated",{"cart":3})""", shadowOf(webView).lastEvaluatedJavascript)
        assertEquals(
            listOf(
                "b1 loading true",
                "b1 loading false",
                "b1 multiplier 1.5",
                "b1 product 42 null false",
                "b1 cart [AddToCartItem(variantRawId=7, quantity=2, attributes=[AddToCartItemAttribute(key=gift, value=yes)], sellingPlanRawId=)]",
                "b1 toast Added SUCCESS",
            ),
            events
        )
    }

    @Test
    fun invalidMessagesAreDropped() {
        val webView = bindBlock()
        // The loading event from binding is cleared, so only reactions to messages are counted.
        events.clear()

        // Each of these is dropped without a listener call: a missing or zero multiplier, a zero
        // quantity, an unknown action name, and text that is not JSON.
        post(webView, action("view/updated"))
        post(webView, action("view/updated", """{"multiplier":0}"""))
        post(webView, action("cart/add", """{"lineItems":[{"variantId":"7","quantity":0}]}"""))
        post(webView, action("no/such"))
        post(webView, "not json")

        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun bindingTheBlockInAnotherRowMovesItsWebView() {
        val webView = bindBlock()
        val otherRow = FrameLayout(RuntimeEnvironment.getApplication())

        // The same block id is bound again in another row.
        cache.bind(otherRow, "b1", url, listeners)

        // The cached WebView is moved rather than recreated, and the new row holds only that one
        // child.
        assertSame(webView, otherRow.getChildAt(0))
        assertEquals(1, otherRow.childCount)
    }
}
