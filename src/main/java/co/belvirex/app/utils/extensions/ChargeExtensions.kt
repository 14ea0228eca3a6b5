package co.belvirex.app.utils.extensions

import co.belvirex.app.models.recharge.Charge

/** The charges of the subscription [subscriptionId]. */
fun List<Charge>.filterBySubscriptionId(subscriptionId: Int): List<Charge> = filter { it.subscriptionId == subscriptionId }
