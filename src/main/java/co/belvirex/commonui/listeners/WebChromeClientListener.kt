/*
 * Lets a web view's chrome client hand requests to the hosting screen, which can show permission
 * prompts and the file picker. Each method receives the WebView callback object and must answer it
 * itself.
 */
package co.belvirex.commonui.listeners

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Handles the WebChromeClient requests of a web view that need the hosting screen: device
 * permissions, location and picking files.
 */
interface WebChromeClientListener {
    /**
     * Answer by calling grant or deny on the request.
     */
    fun onPermissionRequest(request: PermissionRequest)

    /**
     * Answer through callback.invoke with the origin, whether to allow, and whether to remember
     * the choice.
     */
    fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback)

    /**
     * Returns true when it takes the request and will answer [filePathCallback].
     */
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean
}
