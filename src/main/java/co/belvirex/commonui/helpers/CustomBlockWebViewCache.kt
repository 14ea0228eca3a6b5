/*
 * Holds each block's item in a map keyed by block ID. bind creates the item on first use and moves
 * its WebView into the given row. attach and detach pass listeners to an existing item and do
 * nothing for unknown IDs, and clear tears everything down.
 */
package co.belvirex.commonui.helpers

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import co.belvirex.commonui.pokos.CustomBlockListeners
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps one [CustomBlockWebViewItem], with its WebView, per custom block, so a block keeps its
 * loaded page while its list row is recycled: binding moves the block's WebView into the row.
 *
 * Every block reads its variables from [variables].
 */
class CustomBlockWebViewCache(
    private val variables: StateFlow<Map<String, Any?>>
) {
    private val items = mutableMapOf<String, CustomBlockWebViewItem>()

    /**
     * Shows block [blockId] in [view]: the block's WebView (made and loading [url] on the first
     * bind) replaces the block WebView that [view] held, and [customBlockListeners] hear the block.
     */
    fun bind(view: ViewGroup, blockId: String, url: String, customBlockListeners: CustomBlockListeners) {
        // url is read only when the item is first made; later binds for the same blockId keep the
        // page already loaded or loading.
        val item = items.getOrPut(blockId) {
            CustomBlockWebViewItem(blockId, url, variables, WebView(view.context))
        }
        val webView = item.webView
        // Identity check: a row that already holds this WebView is left as is.
        if (webView.parent !== view) {
            view.findViewById<View>(CustomBlockWebViewItem.WEB_VIEW_ID)?.let { view.removeView(it) }
            (webView.parent as? ViewGroup)?.removeView(webView)
            view.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        item.bind(customBlockListeners)
    }

    fun attach(blockId: String, customBlockListeners: CustomBlockListeners) {
        items[blockId]?.attach(customBlockListeners)
    }

    fun detach(blockId: String, customBlockListeners: CustomBlockListeners) {
        items[blockId]?.detach(customBlockListeners)
    }

    /**
     * Stops every block and destroys its WebView; a later bind starts the block afresh.
     */
    fun clear() {
        // Each WebView is detached from its parent before destroy. The map is emptied afterwards
        // so no destroyed WebView is handed out again.
        items.values.forEach { item ->
            item.clear()
            (item.webView.parent as? ViewGroup)?.removeView(item.webView)
            item.webView.destroy()
        }
        items.clear()
    }
}
