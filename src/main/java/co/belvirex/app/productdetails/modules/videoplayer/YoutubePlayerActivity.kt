/*
 * Shows a YouTube video by loading the embed page for the id in the videoId extra into a WebView,
 * and the close button finishes the screen.
 */
package co.belvirex.app.productdetails.modules.videoplayer

import android.os.Bundle
import android.webkit.WebViewClient
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.productdetails.databinding.ActivityYoutubePlayerBinding
import co.belvirex.app.productdetails.utils.webchromeclients.FullScreenWebChromeClient
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * Plays an external (YouTube) product video in YouTube's embedded player.
 */
class YoutubePlayerActivity : BaseActivity() {

    private lateinit var binding: ActivityYoutubePlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYoutubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setSafeOnClickListener { finish() }
        with(binding.youtubeWebView) {
            // With a WebViewClient set, the page's own navigations stay in this WebView instead of
            // being handed to another app.
            webViewClient = WebViewClient()
            webChromeClient = FullScreenWebChromeClient(this@YoutubePlayerActivity)
            // The embedded player runs on JavaScript.
            settings.javaScriptEnabled = true
            // For example, an id X loads EMBED_URL followed by X; with no id nothing is loaded.
            intent.getStringExtra(VIDEO_ID_KEY)?.let { loadUrl(EMBED_URL + it) }
        }
    }

    companion object {
        const val VIDEO_ID_KEY = "videoId"
        private const val EMBED_URL = "https://www.youtube.com/embed/"
    }
}
