/*
 * Snapshot of the dashboard blocks, with the changed index (null when none) and the payload that
 * produced it.
 */
package co.belvirex.app.dashboard.utils.pokos

import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload

data class DashboardBlocksState(
    val blocks: List<DashboardBlock>,
    val positionUpdated: Int? = null,
    val payload: DashboardBlocksPayload
)
