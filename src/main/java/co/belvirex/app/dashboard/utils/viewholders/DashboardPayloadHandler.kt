/*
 * Implementers receive a DashboardBlocksPayload and decide for themselves which of its variants
 * they act on.
 */
package co.belvirex.app.dashboard.utils.viewholders

import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload

/**
 * A block row that applies a partial update itself instead of binding its block again.
 */
interface DashboardPayloadHandler {
    fun handlePayload(payload: DashboardBlocksPayload)
}
