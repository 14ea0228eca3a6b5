/*
 * Lets a block row react to a PDPPayload through one call, handlePayload.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/**
 * A block row that acts on a payload beyond redrawing its block.
 */
interface PDPPayloadHandler {
    fun handlePayload(payload: PDPPayload)
}
