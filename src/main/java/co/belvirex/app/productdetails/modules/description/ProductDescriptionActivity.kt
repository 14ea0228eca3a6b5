/*
 * Shows a product description as HTML in a WebView under a toolbar. onCreate inflates the binding,
 * sets up the toolbar and WebView, and registers the HTML observer before it passes the
 * "productDescription" extra to the view model. That order means any HTML the view model publishes
 * reaches a WebView that is already configured. The toolbar title comes from the "title" extra, or
 * from a string resource when that extra is missing.
 */
package co.belvirex.app.productdetails.modules.description

import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ActivityProductDescriptionBinding
import co.belvirex.app.productdetails.utils.webchromeclients.FullScreenWebChromeClient
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar

class ProductDescriptionActivity : BaseToolbarActivity() {

    private val viewModel by lazy { productDescriptionViewModel() }
    private lateinit var binding: ActivityProductDescriptionBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        setupObservers()

        // The safe cast passes null to setup when the extra is absent or is not a String.
        viewModel.setup(intent.getSerializableExtra("productDescription") as? String)

    }

    private fun setupView() {

        // Setup toolbar
        val pageName = intent.getSerializableExtra("title") as? String
            ?: getString(R.string.product_details_description)

        setupToolbar(binding.toolbar, pageName)

        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()

        setupWebView()
    }

    private fun setupWebView() {
        with(binding.descriptionWebView) {

            // Webview client
            webViewClient = WebViewClient()
            webChromeClient =
                FullScreenWebChromeClient(this@ProductDescriptionActivity)

            // Keep the renderer bound while visible and waive its priority when the view is not visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRendererPriorityPolicy(
                    WebView.RENDERER_PRIORITY_BOUND,
                    true
                )
            }

            with(settings) {
                // Java script
                javaScriptEnabled = true

                // Zoom
                builtInZoomControls = true
                // Together with useWideViewPort, this zooms the page out so that wide content fits
                // the screen width on first load.
                loadWithOverviewMode = true
                useWideViewPort = true
                // Pinch zoom stays on through builtInZoomControls, but the on-screen zoom buttons
                // are hidden.
                displayZoomControls = false

                allowFileAccess = false
            }
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.htmlLiveData to ::htmlObserver)
    }

    private fun htmlObserver(descriptionHtml: String) {
        with(binding) {
            // With a null base URL the HTML loads as about:blank, so relative links and resources
            // in the description have nothing to resolve against.
            descriptionWebView.loadDataWithBaseURL(
                null,
                descriptionHtml,
                "text/html",
                "UTF-8",
                null
            )
        }
    }
}
