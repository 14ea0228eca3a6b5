/*
 * Callbacks of an address row: pick the tapped address, or edit it.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.checkout.CheckoutAddress

interface AddressListener {
    fun onAddressClicked(address: CheckoutAddress)
    fun onEditAddressClicked(address: CheckoutAddress)
}
