/*
 * Receives the order whose row the user tapped in the order list.
 */
package co.belvirex.app.order.utils.llisteners

import co.belvirex.commondomain.commerce.BelvirexOrder

interface OnOrderClickListener {
    fun onOrderClick(order: BelvirexOrder)
}
