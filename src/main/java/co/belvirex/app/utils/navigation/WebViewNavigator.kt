/*
 * Opens URLs in the app's web view screen, either directly or from a coroutine that switches to
 * the main dispatcher.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.commonui.enums.AddressableActivities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WebViewNavigator {

    /**
     * Opens [url] in the app's web view screen, titled [pageTitle], or by the page itself when no
     * title is given.
     */
    fun openWebViewActivity(context: Context, url: String, pageTitle: String? = null) {
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(context.packageName).apply {
            putExtra(WebViewActivity.URL_KEY, url)
            // Without a title the extra is absent rather than null.
            pageTitle?.let { putExtra(WebViewActivity.PAGE_TITLE_KEY, it) }
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens a web block's [url] in the web view screen from a coroutine, on the main thread; an
     * empty [pageTitle] lets the page title itself.
     */
    suspend fun openWebViewWithCustomParams(context: Context, url: String, pageTitle: String?) =
        withContext(Dispatchers.Main) {
            // Runs on the main thread whatever dispatcher the caller is on. Both null and empty
            // drop the title, so "" becomes null. A title of only spaces is kept, since only
            // emptiness is tested.
            openWebViewActivity(context, url, pageTitle?.takeIf { it.isNotEmpty() })
        }
}
