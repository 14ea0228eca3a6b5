/*
 * Declares the calls to the subscription service for the signed-in customer: reading charges,
 * subscriptions and addresses, and changing them. Each change answers the subscription, charge or
 * address as the service reports it after the change.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription

/**
 * The signed-in customer's subscriptions, charges and addresses at the subscription service.
 */
interface SubscriptionDataSourceInterface {

    fun isEnabled(): Boolean

    /** Signs the customer in at the service; returns its token for the customer. */
    suspend fun fetchCustomer(): String

    suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions

    suspend fun fetchAddresses(): List<CheckoutAddress>

    suspend fun updateSubscription(subscription: Subscription): Subscription

    /**
     * Moves subscription subscriptionId to the saved address addressId.
     */
    suspend fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int): Subscription

    suspend fun activateSubscription(subscriptionId: Int): Subscription

    suspend fun deactivateSubscription(subscriptionId: Int): Subscription

    /**
     * Skips charge chargeId of subscription subscriptionId; unskipCharge takes the same pair, and
     * both answer the charge as it stands afterwards.
     */
    suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Charge

    suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Charge

    suspend fun fetchChargesByUser(): List<Charge>

    suspend fun updateAddress(address: CheckoutAddress): CheckoutAddress

    suspend fun createAddress(address: CheckoutAddress): CheckoutAddress
}
