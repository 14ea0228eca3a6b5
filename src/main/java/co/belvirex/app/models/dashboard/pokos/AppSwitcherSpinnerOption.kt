package co.belvirex.app.models.dashboard.pokos

import androidx.annotation.DrawableRes

/**
 * An app the shopper can switch to from the menu's app switcher, with its optional icon.
 */
data class AppSwitcherSpinnerOption(val title: String, @DrawableRes val icon: Int? = null)
