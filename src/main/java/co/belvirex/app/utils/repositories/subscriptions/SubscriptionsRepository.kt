/*
 * Keeps an in-memory cache of subscriptions and addresses in front of RechargeDataSource. Fetch
 * calls fill the cache, and each successful update patches a single entry in it. Lookups by id
 * read the cache first and fall back to a remote fetch that also replaces the cache. Every remote
 * call logs a failure and rethrows it, except fetchAddresses, which returns an empty list instead.
 * Updated subscriptions get their image URL refreshed from SubscriptionProductsRepository and keep
 * the charges of the cached entry they replace.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.extensions.filterBySubscriptionId
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.isNotNull

/**
 * A single instance, so both caches are shared by every caller for the life of the process.
 */
object SubscriptionsRepository : SubscriptionsRepositoryInterface {

    private const val ADDRESS_NOT_FOUND_ERROR = "Subscription address not found"
    private const val SUBSCRIPTION_NOT_FOUND_ERROR = "Subscription not found"

    /**
     * Always replaced with a new list and never mutated in place, so a list returned by
     * getLocalSubscriptions stays unchanged, although the Subscription objects in it can still
     * have their charges reassigned.
     */
    private var subscriptions: List<Subscription> = emptyList()

    private var addresses: List<CheckoutAddress> = emptyList()

    override val isEnabled: Boolean get() {
        return RechargeDataSource.isEnabled()
    }

    override val showSubscriptionsOnWeb: Boolean get() {
        // A null themeOptions counts as false.
        return isEnabled && BelvirexConfiguration.themeOptions?.manageSubscriptionOnWeb == true
    }

    override fun getLocalSubscriptions(): List<Subscription> {
        return subscriptions
    }

    override fun getLocalAddresses(): List<CheckoutAddress> {
        return addresses
    }

    override suspend fun fetchCustomer() {
        try {
            RechargeDataSource.fetchCustomer()
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun getSubscription(id: Int): Subscription {
        try {
            // On a cache miss the whole charges-and-subscriptions set is fetched again, not just
            // the one subscription.
            return subscriptions.find { it.id == id } ?: run {
                val result = fetchChargesAndSubscriptions()
                subscriptions = result.subscriptions

                result.subscriptions.find { it.id == id }
                    ?: throw Exception(SUBSCRIPTION_NOT_FOUND_ERROR)
            }
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun getAddress(addressId: Int): CheckoutAddress {
        try {
            // fetchAddresses returns an empty list on failure, so a network error here is reported
            // as the address-not-found exception.
            return addresses.find { it.id == addressId } ?: run {
                val result = fetchAddresses()
                addresses = result

                result.find { it.id == addressId }
                    ?: throw Exception(ADDRESS_NOT_FOUND_ERROR)
            }
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions {
        try {
            // Inside apply, subscriptions and charges are the fetched result's properties, not
            // this object's cache. Each subscription gets only the charges whose subscription id
            // matches its own.
            val result = RechargeDataSource.fetchChargesAndSubscriptions().apply {
                subscriptions.forEach { subscription ->
                    subscription.updateImageUrl(SubscriptionProductsRepository.getProducts())
                    subscription.charges = charges.filterBySubscriptionId(subscription.id)
                }
            }
            subscriptions = result.subscriptions
            return result
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun fetchAddresses(): List<CheckoutAddress> {
        return try {
            val result = RechargeDataSource.fetchAddresses()
            addresses = result
            result
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            emptyList()
        }
    }

    override suspend fun updateSubscription(subscription: Subscription): Subscription {
        try {
            val result = RechargeDataSource.updateSubscription(subscription)
            onUpdateSubscriptionSuccess(result)
            return result
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int): Int {
        try {
            val result = RechargeDataSource.updateSubscriptionAddress(addressId, subscriptionId)
            onUpdateSubscriptionSuccess(result)
            // A null addressId throws an exception with no message, so the logged message is null.
            // The cache has already been updated by then.
            return result.addressId ?: throw Exception()
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun activateSubscription(id: Int): Subscription {
        try {
            val result = RechargeDataSource.activateSubscription(id)
            onUpdateSubscriptionSuccess(result)
            // The activation response is followed by a fresh charges fetch. If the subscription
            // was cached, the cached entry is now result itself, so the new charges end up on the
            // returned object.
            getSubscriptionCharges(id)
            return result
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun deactivateSubscription(id: Int): Subscription {
        try {
            val result = RechargeDataSource.deactivateSubscription(id)
            onUpdateSubscriptionSuccess(result)
            return result
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Subscription {
        try {
            RechargeDataSource.skipCharge(chargeId, subscriptionId)

            // The skip changes charges on the server, so the subscription is returned with a
            // freshly fetched and filtered charge list rather than a stale one.
            return getSubscriptionCharges(subscriptionId)
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Subscription {
        try {
            RechargeDataSource.unskipCharge(chargeId, subscriptionId)

            return getSubscriptionCharges(subscriptionId)
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun updateAddress(address: CheckoutAddress): CheckoutAddress {
        try {
            val result = RechargeDataSource.updateAddress(address)
            return updateAddressesList(result)
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    override suspend fun createAddress(subscriptionId: Int, address: CheckoutAddress): Int {
        try {
            val subscription = subscriptions.firstOrNull { it.id == subscriptionId }

            // shopifyId is cleared and customerId is taken from the cached subscription. If that
            // subscription is not cached, customerId is sent as null.
            val result = address.copy(shopifyId = "", customerId = subscription?.customerId).run {
                RechargeDataSource.createAddress(this)
            }

            updateAddressesList(result)

            // The new address is already in the cache before a null id throws here.
            return result.id ?: throw Exception()
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }

    /**
     * Used after every remote call that returns a subscription, so cached entries always carry a
     * current image URL.
     */
    private fun onUpdateSubscriptionSuccess(subscription: Subscription) {
        subscription.updateImageUrl(SubscriptionProductsRepository.getProducts())
        updateSubscriptionsList(subscription)
    }

    private fun updateSubscriptionsList(subscription: Subscription) {
        // Update responses may lack charges, so the cached entry's charges are copied onto the new
        // object before it takes that entry's place.
        subscriptions.find { it.id == subscription.id }?.let {
            subscription.charges = it.charges
        }
        val subscriptionsCopy = subscriptions.toMutableList()
        val index = subscriptions.indexOfFirst { it.id == subscription.id }
        // Only existing entries are replaced. For example, with a cache of [A(1), B(2)], updating
        // id 2 gives [A, B'] where B' has B's charges, while updating id 3 leaves the list
        // unchanged.
        if (index >= 0) subscriptionsCopy[index] = subscription
        subscriptions = subscriptionsCopy
    }

    private fun updateAddressesList(address: CheckoutAddress): CheckoutAddress {
        val existingAddress = addresses.find { it.id == address.id }
        val addressesCopy = addresses.toMutableList()

        // A known id is replaced at its current position. An unknown id, such as a newly created
        // address, is added with addAsFirst.
        if (existingAddress.isNotNull()) {
            addressesCopy[addresses.indexOfFirst { it.id == address.id }] = address
        } else {
            addressesCopy.addAsFirst(address)
        }

        addresses = addressesCopy
        return address
    }

    private suspend fun getSubscriptionCharges(subscriptionId: Int): Subscription {
        try {
            // Charges are fetched for the whole user and then filtered down to this subscription.
            // getSubscription may trigger a full refetch if the id is not cached.
            val chargesResult = RechargeDataSource.fetchChargesByUser()
            return getSubscription(subscriptionId).also {
                it.charges = chargesResult.filterBySubscriptionId(it.id)
                // Runs the usual post-update step so the entry with its new charges also replaces
                // the cached one.
                onUpdateSubscriptionSuccess(it)
            }
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), e.message, e)
            throw e
        }
    }
}
