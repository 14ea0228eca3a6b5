/*
 * Loads the challenge page in a WebView with JavaScript on and watches CheckoutRepository's
 * challenge URL. Once that value becomes null, the screen returns RESULT_OK and finishes. Non-null
 * values are ignored, so the page shown stays the one from the intent.
 */
package co.belvirex.app.checkout.modules.checkoutchallenge

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import co.belvirex.app.checkout.databinding.ActivityCheckoutWebBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.commonandroid.setupToolbar

/**
 * The card issuer's challenge page ("url", under "title") for a payment that needs one. The
 * screen closes once the payment no longer waits on the challenge.
 */
class SecurePaymentChallengeActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityCheckoutWebBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, intent.getStringExtra("title"))

        with(binding.webView) {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps redirects and links inside this WebView rather than
            // handing them to a browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url").orEmpty())
        }

        // The payment's polling clears the challenge when the payment is decided either way.
        CheckoutRepository.showSecurePaymentChallengeLiveData.observe(this) { url ->
            if (url == null) {
                // RESULT_OK only marks that the challenge ended, not whether the payment
                // succeeded.
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
