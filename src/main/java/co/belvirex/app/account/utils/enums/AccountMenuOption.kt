/*
 * Lists the account menu's entries, each pairing a drawable with a string for its row.
 */
package co.belvirex.app.account.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.account.R

/**
 * The entries of the account menu, each with its icon and title.
 */
enum class AccountMenuOption(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int) {
    ORDERS(R.drawable.ic_menu_fnorders, R.string.account_menu_orders),
    CONTACT_SHARING(R.drawable.ic_menu_fncontactsharing, R.string.account_menu_contact_sharing),
    LOYALTY_REWARDS(R.drawable.ic_loyalty, R.string.account_menu_loyalty_rewards),
    WISHLISTS(R.drawable.ic_menu_fnheart, R.string.account_menu_wishlists),
    SUBSCRIPTIONS(R.drawable.ic_subscription, R.string.account_menu_subscriptions),
    /**
     * Shares both resources with SUBSCRIPTIONS, so the two rows look alike; only the constant
     * tells them apart when the listener is called.
     */
    SUBSCRIPTIONS_WEB(R.drawable.ic_subscription, R.string.account_menu_subscriptions)
}
