package co.belvirex.app.checkout.modules.webcheckout

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ActivityCheckoutWebBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.commonandroid.setupToolbar

/**
 * The web checkout: the checkout's page ("url"), loaded with the headers the cart hands over
 * ("headers", e.g. the customer's access token).
 */
class WebCheckoutActivity : BaseToolbarActivity() {

    companion object {
        const val URL_KEY = "url"
        const val HEADERS_KEY = "headers"
    }

    private lateinit var binding: ActivityCheckoutWebBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.web_checkout_title)

        @Suppress("UNCHECKED_CAST")
        val headers = intent.getSerializableExtra(HEADERS_KEY) as? HashMap<String, String> ?: HashMap()
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(URL_KEY).orEmpty(), headers)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }
}
