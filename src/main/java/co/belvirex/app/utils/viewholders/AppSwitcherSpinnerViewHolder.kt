/*
 * Shows the app switcher as a spinner and, when the user picks a different app, reports a new
 * switcher holder with that position to the menu listener.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.adapters.AppSwitcherSpinnerOptionAdapter
import co.belvirex.app.utils.listeners.MainMenuItemClickListener

/**
 * The app switcher row: a spinner of the apps; picking another app tells the listener.
 */
class AppSwitcherSpinnerViewHolder(
    parent: ViewGroup,
    private val listener: MainMenuItemClickListener
) : BaseSpinnerViewHolder(parent) {

    /**
     * Holders of other kinds are ignored, leaving the spinner as it was.
     */
    override fun bind(menuItemHolder: MenuItemHolder) {
        (menuItemHolder as? MenuItemHolder.AppSwitcherSpinner)?.apply {
            binding.menuItemSpinner.adapter = AppSwitcherSpinnerOptionAdapter(itemView.context, options, { onSpinnerOptionClicked(it, menuItemHolder) }).apply {
                selectedIndex = selectedPosition
            }
        }
    }

    override fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder) {
        (menuItemHolder as? MenuItemHolder.AppSwitcherSpinner)?.let {
            // Picking the current position does nothing; with selectedPosition 1, picking 2 sends
            // AppSwitcherSpinner(2, options) and picking 1 sends nothing.
            if (position != it.selectedPosition) {
                listener.onMainMenuItemClicked(MenuItemHolder.AppSwitcherSpinner(position, it.options))
            }
        }
    }
}
