/*
 * Header carries only resource ids for a title, an icon and a colour; Cell wraps one Subscription.
 * Being sealed, a when over a SubscriptionItem can be exhaustive without an else branch.
 */
package co.belvirex.app.subscriptions.utils.Sealeds

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.models.recharge.Subscription

/**
 * A row of the subscriptions list: a section's header or a subscription.
 */
sealed class SubscriptionItem {
    data class Header(@StringRes val titleResId: Int, @DrawableRes val iconResId: Int, @ColorRes val statusColor: Int) : SubscriptionItem()
    data class Cell(val subscription: Subscription) : SubscriptionItem()
}
