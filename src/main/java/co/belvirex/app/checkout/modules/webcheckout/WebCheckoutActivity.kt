/*
 * Shows checkout pages in a WebView and checks each page start for the completion marker; the
 * first match hands completion to CheckoutRepository in a lifecycle coroutine and finishes the
 * activity after it returns. Back steps through the WebView history before leaving.
 */
package co.belvirex.app.checkout.modules.webcheckout

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ActivityCheckoutWebBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.commonandroid.setupToolbar
import kotlinx.coroutines.launch

/**
 * The web checkout: the checkout's page ("url"), loaded with the headers the cart hands over
 * ("headers", e.g. the customer's access token). A page whose URL holds the checkout data source's
 * thanks message ends the purchase: it is recorded, the cart is emptied and the screen closes.
 */
class WebCheckoutActivity : BaseToolbarActivity() {

    companion object {
        const val URL_KEY = "url"
        const val HEADERS_KEY = "headers"
    }

    private lateinit var binding: ActivityCheckoutWebBinding
    /**
     * Set on the first match so later loads of a thanks page don't record the purchase again.
     */
    private var completed = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.web_checkout_title)

        // A missing or mistyped extra gives no extra headers instead of a crash.
        @Suppress("UNCHECKED_CAST")
        val headers = intent.getSerializableExtra(HEADERS_KEY) as? HashMap<String, String> ?: HashMap()
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Read at every page start rather than once; a null or empty message is
                    // skipped so it cannot match every URL.
                    val thanksMessage = CheckoutRepository.getThanksMessage()
                    if (!completed && !thanksMessage.isNullOrEmpty() && url?.contains(thanksMessage) == true) {
                        completed = true
                        // finish runs only after webCheckoutCompleted returns, and lifecycleScope
                        // drops the work if the activity is destroyed first.
                        lifecycleScope.launch {
                            CheckoutRepository.webCheckoutCompleted()
                            finish()
                        }
                    }
                }
            }
            loadUrl(intent.getStringExtra(URL_KEY).orEmpty(), headers)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // From the first checkout page Back closes the screen; otherwise it goes to the previous
        // page.
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }
}
