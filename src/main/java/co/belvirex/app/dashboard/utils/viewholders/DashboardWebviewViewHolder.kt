/*
 * Shows a web page inside a dashboard row. Each time a web view block is bound, the holder enables
 * JavaScript and DOM storage and loads the block's URL if it has one.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import android.webkit.WebViewClient
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardWebviewBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock

class DashboardWebviewViewHolder(
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_webview) {

    private val binding = ItemDashboardWebviewBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.WebviewBlock) return

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        // A plain WebViewClient makes links load inside this view.
        binding.webview.webViewClient = WebViewClient()
        block.webviewUrl?.let {
            binding.webview.loadUrl(it)
        }
    }

}
