/*
 * Holds one app-wide custom block web view cache, whose variable map VariableMapUpdater builds
 * from device, customer and cart state flows. The device flow is kept in a field so that
 * setDeviceHeight can later change its height.
 */
package co.belvirex.app.dashboard.utils.helpers

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache

object DashboardCustomBlockCache: DashboardCustomBlockCacheInterface {
    private val deviceStateFlow = DeviceStateFlow()

    override val webViewCache = CustomBlockWebViewCache(
        VariableMapUpdater(
            listOf(
                deviceStateFlow,
                CustomerStateFlow(),
                CartStateFlow()
            )
        ).variableMapStateFlow
    )

    override fun setDeviceHeight(height: Float) {
        deviceStateFlow.height = height
    }
}
