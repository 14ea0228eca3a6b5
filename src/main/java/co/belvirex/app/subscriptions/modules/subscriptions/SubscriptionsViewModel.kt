/*
 * Loads the customer's subscriptions and turns them into a grouped list for the screen. A fetch
 * runs when the ViewModel is created and on every swipe refresh: show loading, fetchCustomer, then
 * fetchChargesAndSubscriptions, with the result going through onFetchSubscriptionsFinished. That
 * method builds rows only for a non-empty list, posts whether the list should be shown, and hides
 * loading. On return from the details screen the same path runs on the repository's local
 * subscriptions, with no network call.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import kotlinx.coroutines.launch

class SubscriptionsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
): BaseViewModel() {
    /**
     * Not posted when a fetch returns nothing or fails, so the adapter keeps its last rows while
     * showSubscriptionsListLiveData hides the list.
     */
    val subscriptionItemsLiveData = MutableLiveData<List<SubscriptionItem>>()
    val showSubscriptionsListLiveData = MutableLiveData<Boolean>()

    init {
        // Starts before the activity observes; LiveData keeps the latest value, so the observers
        // still receive it once attached.
        fetchSubscriptions()
    }

    fun onActivityResult(requestCode: Int) {
        // Returning from the subscription details screen
        if (requestCode == 1059) {
            onFetchSubscriptionsFinished(subscriptionsRepository.getLocalSubscriptions())
        }
    }

    fun swipeRefreshTriggered() {
        fetchSubscriptions()
    }

    private fun fetchSubscriptions() {
        viewModelScope.launch {
            try {
                showLoading()

                // Its return value is not used, but it is awaited first, so if it throws the
                // charges call is skipped and the catch runs.
                subscriptionsRepository.fetchCustomer()

                val response = subscriptionsRepository.fetchChargesAndSubscriptions()

                onFetchSubscriptionsFinished(response.subscriptions)
            } catch (e: Exception) {
                // Null means no subscriptions: the empty layout shows and loading is hidden before
                // the error message is posted.
                onFetchSubscriptionsFinished()

                showErrorLiveEvent.postValue(
                    resourceRepository.getString(2131820802)
                )
            }
        }
    }

    private fun buildSubscriptionItems(subscriptions: List<Subscription>) {
        // Example: statuses ACTIVE, X, ACTIVE (X not ACTIVE) give Header, Cell 1, Cell 3, Header,
        // Cell 2; order within each group is kept.
        val activeSubscriptions = subscriptions.filter { subscription ->
            subscription.status == SubscriptionStatus.ACTIVE
        }.map { subscription ->
            SubscriptionItem.Cell(subscription)
        }

        // Any status other than ACTIVE falls here, so every subscription lands in exactly one
        // group.
        val pausedSubscriptions = subscriptions.filter { subscription ->
            subscription.status != SubscriptionStatus.ACTIVE
        }.map { subscription ->
            SubscriptionItem.Cell(subscription)
        }

        val subscriptionItems = mutableListOf<SubscriptionItem>()

        // A header is added only when its group has rows, so no header stands alone.
        if (activeSubscriptions.isNotEmpty()) {
            subscriptionItems.add(
                SubscriptionItem.Header(
                    titleResId = 2131821232,
                    iconResId = R.drawable.ic_active_subscription,
                    statusColor = 2131034232
                )
            )
            subscriptionItems.addAll(activeSubscriptions)
        }

        if (pausedSubscriptions.isNotEmpty()) {
            subscriptionItems.add(
                SubscriptionItem.Header(
                    titleResId = 2131821243,
                    iconResId = R.drawable.ic_paused_subscription,
                    statusColor = 2131034249
                )
            )
            subscriptionItems.addAll(pausedSubscriptions)
        }

        // postValue works from any thread; if several posts come before delivery, observers get
        // only the last.
        subscriptionItemsLiveData.postValue(subscriptionItems)
    }

    /**
     * The default null serves the failure path; null and an empty list are both treated as no
     * subscriptions.
     */
    private fun onFetchSubscriptionsFinished(subscriptions: List<Subscription>? = null) {
        var hasSubscriptions = false

        if (!subscriptions.isNullOrEmpty()) {
            buildSubscriptionItems(subscriptions)

            hasSubscriptions = true
        }

        showSubscriptionsListLiveData.postValue(hasSubscriptions)
        hideLoading()
    }
}
