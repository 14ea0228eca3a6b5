/*
 * Callback that receives the menu item holder of the tapped row or of the changed spinner.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder

/**
 * Told of a tap on a main menu row, or of a new pick in one of its spinners.
 */
interface MainMenuItemClickListener {
    fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder)
}
