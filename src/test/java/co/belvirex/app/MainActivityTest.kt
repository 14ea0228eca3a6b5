/*
 * Tests how MainActivity routes its launches: links opened from outside, link and notification
 * extras delivered to an open screen, a recreation during start-up, and a start-up that fails.
 * Each test mounts storefront data and app settings on a local HTTP server and points
 * ServerConfig's system property at it before the activity is built. settle then lets the start-up
 * finish before anything is asserted. A routed screen is read from the shadow's next started
 * Intent, and the started helper builds that Intent into a real activity so its texts can be
 * checked. controller.newIntent hands a new Intent to the running screen, the way the system does
 * for an activity that is already open.
 */
package co.belvirex.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.dashboard.DashboardFragment
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.textsOnce
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A new server for each test, closed in stopServer together with the property.
     */
    private val http = StandInHttpServer.start(0)

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    /**
     * Extras are added as string extras, like a notification's data, before the activity is built
     * and settled.
     */
    private fun launch(baseUrl: String = http.baseUrl(), extras: Map<String, String> = emptyMap()): MainActivity {
        System.setProperty(ServerConfig.PROPERTY, baseUrl)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(activity)
        return activity
    }

    private fun mountServers() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
    }

    @Test
    fun aLinkThatLaunchesTheAppOpensItsPageAndCountsAsADeepLinkLaunch() {
        mountServers()
        // Points the app at this server before the activity is built, as launch does.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // An ACTION_VIEW for a web URL, sent straight to MainActivity as if the system had routed
        // the link to the app.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://belvirex-test.myshopify.com/pages/faq?utm_source=mail"))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(activity)

        // The page opens in WebViewActivity with the whole URL, query string included.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("https://belvirex-test.myshopify.com/pages/faq?utm_source=mail", started.getStringExtra(WebViewActivity.URL_KEY))
        val preferences = PreferencesHelper.getInstance()
        // The launch counts as a deep link, and the utm_source query parameter is stored in the
        // preferences.
        assertEquals(AppLauncherSourceType.DEEPLINK, preferences.appLauncherSourceType)
        assertEquals("mail", preferences.utmParams?.source)
        // The start-up set up the shop and the checkout that follows the cart.
        assertEquals("USD", BelvirexConfiguration.shop?.defaultCountry?.currencyCode)
    }

    /**
     * The activity that a click on [link] starts, as the system resolves it (the manifest's link filter), once it
     * has settled.
     */
    private fun launchLink(link: String): ActivityController<MainActivity> {
        // Set before resolving, because building the resolved activity starts the app's start-up
        // against this server.
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // CATEGORY_BROWSABLE makes the match behave like a click in a browser: only a filter that
        // declares that category can match.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Robolectric's package manager matches against the manifest's filters; if no filter
        // matches, the !! fails the test with a NullPointerException.
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        // The link must resolve to MainActivity and not to another screen.
        assertEquals(MainActivity::class.java.name, resolved.name)
        // Naming the resolved component gives the built activity exactly the Intent the system
        // would deliver.
        intent.setClassName(resolved.packageName, resolved.name)
        // Returns the controller so that a test can later send the same screen new Intents.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle(it.get()) }
    }

    /** The screen that [activity] started last, as the system starts it. */
    private inline fun <reified T : Activity> started(activity: MainActivity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(activity).nextStartedActivity).setup().get()

    @Test
    fun aCollectionLinkAndCollectionExtrasOpenThatCollectionsProductsList() {
        // Each test mounts its own data, because the server is new for every test.
        mountServers()
        val controller = launchLink("https://belvirex-test.myshopify.com/collections/outerwear")
        // The collection's products list must show the Denim Jacket and the collection's title in
        // upper case.
        assertTrue(started<ProductsListActivity>(controller.get()).textsOnce { "Denim Jacket" in it }.contains("OUTERWEAR"))

        // A notification's data naming a collection by its id, reaching the open screen.
        controller.newIntent(Intent().putExtra("type", "collection").putExtra("collectionId", "1003"))
        // Collection id 1003 must open the SALE list, which includes the Silk Scarf, even though
        // the screen was already open.
        assertTrue(started<ProductsListActivity>(controller.get()).textsOnce { "Silk Scarf" in it }.contains("SALE"))
    }

    @Test
    fun aVariantLinkOpensItsProductOnThatVariantAndAProductIdLinkThatProduct() {
        mountServers()
        // The variant id in the path opens the product details for the product that owns that
        // variant.
        val variantPage = started<ProductDetailsActivity>(launchLink("https://belvirex-test.myshopify.com/products/variant/3042").get())
        variantPage.textsOnce { "Leather Ankle Boots" in it }
        // The variant selection row, further down the page, shows the variant's size.
        val blocks = variantPage.findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        // RecyclerView lays out only the rows in view, so the test scrolls to each block in turn
        // and collects the texts that settle returns.
        val shown = (0 until blocks.adapter!!.itemCount).flatMap { blocks.scrollToPosition(it); settle(variantPage) }
        // The message lists every collected text if the variant's size 39 is not among them.
        assertTrue(shown.toString(), "39" in shown)

        // The product_id path names the product directly and opens the same boots page.
        val idPage = started<ProductDetailsActivity>(launchLink("https://belvirex-test.myshopify.com/products/product_id/2005").get())
        assertTrue("Leather Ankle Boots" in idPage.textsOnce { "Leather Ankle Boots" in it })
    }

    @Test
    fun theShopsHomeLinkOpensTheDashboard() {
        mountServers()
        val activity = launchLink("https://belvirex-test.myshopify.com").get()

        // The home link starts no other screen; the dashboard opens inside MainActivity's main
        // container instead.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is DashboardFragment)
    }

    @Test
    fun aWebDeepLinkOpensTheWebPageOnItsUrlOverTheLoadedMenu() {
        mountServers()

        // The destination_page value web, together with a url extra, must route to the web page.
        val activity = launch(extras = mapOf("destination_page" to "web", "url" to "https://belvirex-test.myshopify.com/pages/faq"))

        val started = shadowOf(activity).nextStartedActivity
        // The started Intent must name WebViewActivity and carry the url unchanged.
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://belvirex-test.myshopify.com/pages/faq", started.getStringExtra(WebViewActivity.URL_KEY))
        val menu = activity.findViewById<RecyclerView>(R.id.mainMenuRecyclerView)
        // The menu has loaded all four of its rows behind the web page, so the routing did not
        // stop the start-up from finishing.
        assertEquals(4, menu.adapter?.itemCount)
    }

    @Test
    fun aUrlThatReachesTheOpenScreenOpensTheWebPageToo() {
        mountServers()
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // Launched with no extras, the activity settles without starting any other screen, as the
        // next assertion checks.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(controller.get())
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)

        // A resolved URL deep link writes the url without a destination page.
        controller.newIntent(Intent().putExtra("url", "https://belvirex-test.myshopify.com/pages/returns"))

        // The url extra alone, with no destination page, must start the web page on that URL.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals("https://belvirex-test.myshopify.com/pages/returns", started.getStringExtra(WebViewActivity.URL_KEY))
    }

    @Test
    fun aScreenRecreatedWhileStartingUpShowsTheDashboardOnceStarted() {
        mountServers()
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // setup returns before the start-up has finished, as the next assertion checks.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(controller.get().appStartUpRepository.isInitialized())
        // Destroys and rebuilds the activity while the start-up is still running; the new instance
        // must still reach the dashboard once the start-up completes.
        controller.recreate()
        settle(controller.get())

        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.mainContainer) is DashboardFragment)
    }

    @Test
    fun withoutItsSettingsTheStartShowsTheErrorAndClosesOnOk() {
        // The settings stand-in is down: start-up cannot reach it.
        val baseUrl = http.baseUrl()
        // The server is closed before the launch, so every request fails, while the saved base URL
        // keeps the property pointing at it.
        http.close()
        val activity = launch(baseUrl)

        // settle stops waiting once an AlertDialog is showing, so the start-up's error dialog is
        // already up at this point.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.common_something_went_wrong),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // The failed start-up leaves the menu with no rows.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.mainMenuRecyclerView).adapter?.itemCount)
        // Pressing OK must finish the activity once the looper has run the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(activity)
        assertTrue(activity.isFinishing)
    }
}
