package co.belvirex.app.subscriptions.utils.pokos

import co.belvirex.app.models.checkout.CheckoutAddress

/** An address of the list, marked when it is the chosen one. */
data class AddressItem(val address: CheckoutAddress, val isSelected: Boolean)
