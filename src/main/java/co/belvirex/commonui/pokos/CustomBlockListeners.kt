package co.belvirex.commonui.pokos

import co.belvirex.commonui.listeners.CustomBlockActionListener
import co.belvirex.commonui.listeners.WebChromeClientListener

/**
 * The listeners one custom block view hands to its web view.
 */
data class CustomBlockListeners(
    val customBlockActionListener: CustomBlockActionListener,
    val webChromeClientListener: WebChromeClientListener?,
)
