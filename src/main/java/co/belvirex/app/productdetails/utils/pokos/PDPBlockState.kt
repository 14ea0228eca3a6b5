package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/**
 * The product page's blocks after the last payload; [positionUpdated] is null when no single block
 * changed.
 */
data class PDPBlockState(
    val blocks: List<PDPBlockViewItem>,
    val positionUpdated: Int? = null,
    val payload: PDPPayload? = PDPPayload.Init
)
