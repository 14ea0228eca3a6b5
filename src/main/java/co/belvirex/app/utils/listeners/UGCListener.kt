/*
 * Callbacks for the product and view-all taps of a user-generated content row.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.datamodel.models.ugc.UGCProduct

/**
 * Taps on a UGC row: a tagged product, or "view all".
 */
interface UGCListener {
    fun onProductClicked(product: UGCProduct)
    fun onViewAllClicked()
}
