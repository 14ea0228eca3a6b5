/*
 * Runs WebViewActivity under Robolectric and launches it the way the app does, through
 * WebViewNavigator. Each test then takes the WebViewClient and WebChromeClient that the activity
 * installed, read from the shadow WebView, and calls their callbacks as a loading page would. It
 * checks the title bar, progress view, started intents, permission request or file answer that
 * follow. After each callback the main looper is idled, so anything the activity posted runs
 * before the assertions read its state.
 */
package co.belvirex.app.modules.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import co.belvirex.app.R
import co.belvirex.app.utils.navigation.WebViewNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The intent comes from the shadow application's started activities rather than being built by
     * hand, so the extras checked are the ones the navigator writes. setup() runs create, start
     * and resume, and the looper is idled after it.
     */
    private fun open(url: String, pageTitle: String?): WebViewActivity {
        WebViewNavigator.openWebViewActivity(app, url, pageTitle)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private val WebViewActivity.webView get() = findViewById<WebView>(R.id.webView)

    @Test
    fun theNavigatorOpensTheWebScreenOnTheUrlUnderTheGivenTitle() {
        val activity = open("https://shop.example/orders/1", "ORDER STATUS")

        assertEquals("https://shop.example/orders/1", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("ORDER STATUS", activity.supportActionBar?.title)
        // A title given through the navigator stays: the page's own title, received afterwards,
        // does not replace it.
        shadowOf(activity.webView).webChromeClient!!.onReceivedTitle(activity.webView, "Order #1")
        assertEquals("ORDER STATUS", activity.supportActionBar?.title)
    }

    @Test
    fun withoutATitleThePageTitlesTheScreenAndProgressShowsWhileItLoads() {
        val activity = open("https://shop.example/terms", null)
        val webView = activity.webView
        val progress = activity.findViewById<View>(R.id.progressIndicator)

        // With a null title passed to the navigator, the title the page reports becomes the bar
        // title.
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Terms of service")
        assertEquals("Terms of service", activity.supportActionBar?.title)

        // The progress indicator follows the client's page-start and page-finish callbacks. The
        // looper is idled after each one because the visibility change may be posted.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://shop.example/terms", null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://shop.example/terms")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun webLinksStayInTheViewAndOtherLinksGoOutAsIntents() {
        val activity = open("https://shop.example/", null)
        val webView = activity.webView
        val client = shadowOf(webView).webViewClient

        // A false return means the WebView loads the https link itself. A true return means the
        // activity took the URL, and for the mailto link the next lines check that it went out as
        // an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://shop.example/page")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@shop.example")))
        ShadowLooper.idleMainLooper()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:help@shop.example", mail.dataString)

        // An intent: URI is parsed into the intent it describes; here its scheme segment becomes
        // the started intent's scheme.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent:#Intent;scheme=shop;end")))
        ShadowLooper.idleMainLooper()
        assertEquals("shop", shadowOf(app).nextStartedActivity.scheme)

        // A page's intent: URI goes out as a browser sends it, naming none of the app's screens.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent:#Intent;scheme=shop;component=co.belvirex.app/.MainActivity;end")))
        ShadowLooper.idleMainLooper()
        val named = shadowOf(app).nextStartedActivity
        assertNull(named.component)
        assertTrue(named.hasCategory(Intent.CATEGORY_BROWSABLE))

        // An intent: URI that carries only an extra, with no scheme, action or component, starts
        // nothing, yet the call still reports the URL as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent:#Intent;X.key=value;end")))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFileInputAsksForTheCameraFirstThenAnswersThePageWithThePickedFile() {
        val activity = open("https://shop.example/upload", null)
        val webView = activity.webView
        val chrome = shadowOf(webView).webChromeClient!!
        val answers = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers += it }

        // Without the camera permission, the call returns false, so the WebView keeps no file
        // choice pending, and the activity asks for CAMERA alone.
        assertFalse(chrome.onShowFileChooser(webView, callback, null))
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Once the permission is granted, the same call returns true and starts a chooser for a
        // result.
        assertTrue(chrome.onShowFileChooser(webView, callback, null))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        @Suppress("DEPRECATION")
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("co.belvirex.app.id_byuQK0hO4f.android.fileprovider", output.authority)

        // Returning the chooser result with a data URI answers the page's callback exactly once,
        // with a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/photo/7")))
        assertEquals(listOf("content://media/photo/7"), answers.single()!!.map { it.toString() })
    }

    @Test
    fun aScreenOpenedWithoutAUrlCloses() {
        val intent = Intent(app, WebViewActivity::class.java)
        // The intent carries no URL extra, so the activity finishes itself during setup.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    /**
     * A minimal request: a main-frame, user-gestured GET with no headers, so only the URL differs
     * between calls.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
