package co.belvirex.app.models.dashboard.pokos

/**
 * One app the shopper can switch to from the menu; [icon] is a drawable resource, or null for none.
 */
data class AppSwitcherSpinnerOption(val title: String, val icon: Int?)
