package co.belvirex.app

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: runs the app's launcher activity under Robolectric against the stand-in servers, prints
 * what is on screen and in the opened left menu, then chooses the menu's web page entry and prints
 * the web page screen that opens.  mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInHttpServer.start(0).use { http ->
            StorefrontServer(StorefrontServer.DATA).mountOn(http)
            AppSettingsServer.mountOn(http)
            System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
            try {
                val app = RuntimeEnvironment.getApplication()
                val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity" }
                @Suppress("UNCHECKED_CAST")
                val activityClass = Class.forName(launch.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
                val texts = settle(activity)
                println("${activityClass.simpleName} against ${http.baseUrl()} shows:")
                texts.forEach { println("  $it") }

                activity.findViewById<Toolbar>(R.id.toolbar).tapNavigation(activity.getString(R.string.main_open_menu))
                activity.findViewById<DrawerLayout>(R.id.drawerLayout).slide()
                settle(activity)
                val menu = activity.findViewById<RecyclerView>(R.id.mainMenuRecyclerView)
                assertTrue("the menu is not open", menu.isShown)
                val rows = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }
                println("its left menu (opened with the toolbar's menu button) shows:")
                rows.forEach { println("  $it") }
                assertEquals(listOf("Home", "My Orders", "About Us"), rows)

                menu.tapRow("About Us")
                val started = shadowOf(activity).nextStartedActivity
                val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
                val webTexts = settle(web)
                val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
                println("choosing \"About Us\" opens ${web.javaClass.simpleName} on $url, showing:")
                webTexts.forEach { println("  $it") }
                assertEquals("https://belvirex-test.myshopify.com/pages/about-us", url)
            } finally {
                System.clearProperty(ServerConfig.PROPERTY)
            }
        }
    }
}
