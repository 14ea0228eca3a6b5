/*
 * Shows a currency spinner row for a CurrencySpinner holder, with the stored position preselected.
 * Option clicks go through onSpinnerOptionClicked, which sends the listener a new holder carrying
 * the chosen position.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.adapters.CurrencySpinnerOptionAdapter
import co.belvirex.app.utils.listeners.MainMenuItemClickListener

class CurrencySpinnerViewHolder(
    parent: ViewGroup,
    private val listener: MainMenuItemClickListener
) : BaseSpinnerViewHolder(parent) {

    override fun bind(menuItemHolder: MenuItemHolder) {
        (menuItemHolder as? MenuItemHolder.CurrencySpinner)?.apply {
            binding.menuItemSpinner.adapter = CurrencySpinnerOptionAdapter(itemView.context, options, { onSpinnerOptionClicked(it, menuItemHolder) }).apply {
                selectedIndex = selectedPosition
            }
        }
    }

    override fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder) {
        (menuItemHolder as? MenuItemHolder.CurrencySpinner)?.let {
            // Picking the current option again sends nothing: with selectedPosition 2, a click on
            // 2 is ignored, while a click on 3 reports CurrencySpinner(3, options).
            if(position != it.selectedPosition){
                listener.onMainMenuItemClicked(MenuItemHolder.CurrencySpinner(position, it.options))
            }
        }
    }
}
