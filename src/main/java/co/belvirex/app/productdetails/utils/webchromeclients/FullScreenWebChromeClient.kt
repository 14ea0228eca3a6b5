/*
 * Shows a web page's full-screen view over the whole activity window and removes it when the page
 * asks. It holds at most one such view, together with its callback, from onShowCustomView until
 * onHideCustomView.
 */
package co.belvirex.app.productdetails.utils.webchromeclients

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Lets a page's video go full screen: its view covers the activity until the page leaves full
 * screen.
 */
class FullScreenWebChromeClient(private val activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Read from the activity's window on every access rather than cached.
     */
    private val decorView: ViewGroup
        get() = activity.window.decorView as ViewGroup

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second request while one view is already shown is refused at once by reporting it as
        // hidden.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        decorView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView() {
        // The view is taken off the decor view before the page is told that it was hidden.
        decorView.removeView(customView)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
