/*
 * Callback for a tap on a subscription cell, with its subscription.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.recharge.Subscription

interface SubscriptionListener {
    fun onSubscriptionClicked(subscription: Subscription)
}
