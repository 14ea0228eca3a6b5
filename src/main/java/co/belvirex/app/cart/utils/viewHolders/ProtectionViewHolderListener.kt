/*
 * Two callbacks for the order protection holder: the switch's new state and taps on learn more.
 */
package co.belvirex.app.cart.utils.viewHolders

/** Listens to the order protection row: its switch and its "learn more". */
interface ProtectionViewHolderListener {
    fun onOrderProtectionToggled(isChecked: Boolean)
    fun onOrderProtectionLearnMoreClicked()
}
