/*
 * Models menu rows as a closed set of three variants, each passing a fixed integer view type from
 * the companion constants to the base class, so rows can be told apart by number alone.
 */
package co.belvirex.app.models.dashboard.sealeds

import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.pokos.AppSwitcherSpinnerOption
import co.belvirex.app.models.dashboard.pokos.CurrencySpinnerOption

sealed class MenuItemHolder(val viewType: Int) {

    /**
     * The three values are distinct, so each variant maps to exactly one viewType.
     */
    companion object {
        const val TEXT = 0
        const val CURRENCY_SPINNER = 1
        const val APP_SWITCHER_SPINNER = 2
    }

    data class Text(val menuEntry: MenuEntry): MenuItemHolder(TEXT)

    /**
     * selectedPosition is a var, so it can change after construction while the options list stays
     * fixed.
     */
    data class CurrencySpinner(var selectedPosition: Int, val options: List<CurrencySpinnerOption>): MenuItemHolder(CURRENCY_SPINNER)

    data class AppSwitcherSpinner(var selectedPosition: Int, val options: List<AppSwitcherSpinnerOption>): MenuItemHolder(APP_SWITCHER_SPINNER)
}
