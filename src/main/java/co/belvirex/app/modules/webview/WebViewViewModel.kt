package co.belvirex.app.modules.webview

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import java.net.URISyntaxException

/**
 * Decides what the web view loads: web pages load in it, every other link (mail, phone, app
 * links, intent: URIs, downloads) goes out as an intent; the progress shows while a page loads.
 */
class WebViewViewModel : ViewModel() {

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _loadUrlWithHeadersLiveData = MutableLiveData<Pair<String, Map<String, String>>>()
    val loadUrlWithHeadersLiveData: LiveData<Pair<String, Map<String, String>>> = _loadUrlWithHeadersLiveData

    private val _intentLiveData = SingleLiveEvent<Intent>()
    val intentLiveData: LiveData<Intent?> = _intentLiveData

    val finishActivityLiveData = SingleLiveEvent<Unit>()

    /**
     * Loads [url] with [headers]; without a URL there is nothing to show and the screen closes.
     */
    fun initialRequest(url: String?, headers: Map<String, String>) {
        if (url.isNullOrBlank()) {
            finishActivityLiveData.call()
            return
        }
        _loadUrlWithHeadersLiveData.value = url to headers
    }

    /**
     * True for an http(s) address, which the web view loads itself.
     */
    fun isNormalWebRequest(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme?.lowercase() }
        return scheme == HTTP || scheme == HTTPS
    }

    /**
     * Sends [url] out as an intent: an intent: URI as the intent it describes, as a browser opens
     * it (browsable, naming no component or selector), any other link as a view of it. An
     * unparsable intent: URI or no URL sends nothing.
     */
    fun resolveIntent(url: String?) {
        if (url.isNullOrBlank()) return
        val intent = if (url.startsWith(INTENT_SCHEME_PREFIX)) {
            try {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } catch (_: URISyntaxException) {
                null
            }
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        intent?.let { _intentLiveData.value = it }
    }

    fun onPageStarted() {
        _loadingLiveData.value = true
    }

    fun onPageFinished() {
        _loadingLiveData.value = false
    }

    private companion object {
        const val HTTP = "http"
        const val HTTPS = "https"
        const val INTENT_SCHEME_PREFIX = "intent:"
    }
}
