/*
 * Two delivery choices, each tied to a string resource for its title.
 */
package co.belvirex.commonui.enums

import androidx.annotation.StringRes
import co.belvirex.commonui.R

/**
 * Where the order goes: to the shopper's address or to a store for pick-up.
 */
enum class ShippingSelection(@StringRes val titleRes: Int) {
    /**
     * Resolve titleRes with getString before display.
     */
    SHIP_TO_ME(R.string.shipping_selection_ship_to_me),
    SHIP_TO_STORE(R.string.shipping_selection_ship_to_store),
}
