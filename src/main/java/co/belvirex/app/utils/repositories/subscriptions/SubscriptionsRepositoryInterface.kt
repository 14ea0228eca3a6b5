/*
 * Declares the customer's subscription operations: fetches that refresh the kept subscriptions and
 * addresses, lookups by id, and changes to subscriptions, charges and addresses. Every network
 * call is a suspend function that returns the server's record or a new id.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription

/**
 * The signed-in customer's subscriptions and their addresses, kept after each fetch.
 */
interface SubscriptionsRepositoryInterface {

    val isEnabled: Boolean

    /** The account's subscriptions are managed on the shop's web page rather than in the app. */
    val showSubscriptionsOnWeb: Boolean

    /**
     * Answers from the subscriptions kept by earlier fetches, without a network call.
     */
    fun getLocalSubscriptions(): List<Subscription>

    fun getLocalAddresses(): List<CheckoutAddress>

    suspend fun fetchCustomer()

    suspend fun getSubscription(id: Int): Subscription

    suspend fun getAddress(addressId: Int): CheckoutAddress

    suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions

    suspend fun fetchAddresses(): List<CheckoutAddress>

    suspend fun updateSubscription(subscription: Subscription): Subscription

    /** Moves the subscription to the address; returns the address id. */
    suspend fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int): Int

    suspend fun activateSubscription(id: Int): Subscription

    suspend fun deactivateSubscription(id: Int): Subscription

    /**
     * Skip and unskip name both the charge and its subscription, and they return a Subscription
     * rather than the charge.
     */
    suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Subscription

    suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Subscription

    suspend fun updateAddress(address: CheckoutAddress): CheckoutAddress

    /** Creates the address for the subscription's customer; returns its id. */
    suspend fun createAddress(subscriptionId: Int, address: CheckoutAddress): Int
}
