/*
 * Dashboard actions; its one variant carries a block id and that block's new multiplier.
 */
package co.belvirex.app.dashboard.utils.sealeds

sealed class DashboardAction {
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : DashboardAction()
}
