/*
 * Forwards the URL check, null included, straight to Android's URLUtil.isValidUrl.
 */
package co.belvirex.app.utils.helpers

import android.webkit.URLUtil

/**
 * [UrlUtilInterface] over Android's [URLUtil].
 */
object UrlUtilWrapper : UrlUtilInterface {

    override fun isValidUrl(url: String?): Boolean = URLUtil.isValidUrl(url)
}
