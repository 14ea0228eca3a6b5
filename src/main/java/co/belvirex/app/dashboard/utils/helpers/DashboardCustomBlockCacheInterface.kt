/*
 * Implementations provide one CustomBlockWebViewCache and accept a height, as a Float, through
 * setDeviceHeight.
 */
package co.belvirex.app.dashboard.utils.helpers

import co.belvirex.commonui.helpers.CustomBlockWebViewCache

/**
 * The web views of the dashboard's custom blocks, kept across its tabs, and the list height they
 * are told.
 */
interface DashboardCustomBlockCacheInterface {
    val webViewCache: CustomBlockWebViewCache
    fun setDeviceHeight(height: Float)
}
