/*
 * Base for main menu rows that hold a spinner, inflating item_menu_spinner and leaving the filling
 * and the pick handling to subclasses.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemMenuSpinnerBinding
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * A main menu row holding a spinner of options; subclasses fill it and handle a pick.
 */
abstract class BaseSpinnerViewHolder(parent: ViewGroup) :
    MainMenuViewHolder(parent.inflate(R.layout.item_menu_spinner)) {

    /**
     * Bound once to the inflated row, so subclasses reach the spinner through it.
     */
    protected val binding = ItemMenuSpinnerBinding.bind(itemView)

    abstract fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder)
}
