/*
 * Drives a subscription details screen: loads one subscription from the charges-and-subscriptions
 * fetch, publishes its state through LiveData, and turns user edits and actions into repository
 * calls. Frequency and quantity edits change a working copy, and the save button shows whenever
 * that copy differs from the last stored one. Skip, unskip, deactivate and reactivate first post a
 * confirmation dialog whose action runs the repository call. Every success path refetches the
 * list, resets both copies and loads the address. Loading starts before each request and ends on
 * the address load, when there is no address, or on error.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType.DEACTIVATE
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType.LEAVE_UNSAVED
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType.REACTIVATE
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType.SKIP
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType.UNSKIP
import co.belvirex.app.subscriptions.utils.pokos.Frequency
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import kotlinx.coroutines.launch
import kotlin.reflect.KSuspendFunction1
import kotlin.reflect.KSuspendFunction2

class SubscriptionDetailsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val logger: LogInterface = Logger
) : BaseViewModel() {

    /**
     * Holds the subscription as last published for display; it can differ from currentSubscription
     * until the next refresh.
     */
    val subscriptionLiveData = MutableLiveData<Subscription>()
    val isSubscriptionActiveLiveData = MutableLiveData<Boolean>()
    val isOrderSkippedLiveData = MutableLiveData<Boolean>()
    val addressLiveData = MutableLiveData<String>()
    val showSaveLiveData = MutableLiveData<Boolean>()

    /**
     * One-shot events for navigation, dialogs and errors.
     */
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showSubscriptionFrequenciesLiveEvent = SingleLiveEvent<FrequencyDialogData>()
    val showQuantityLiveEvent = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()
    val closeScreenLiveEvent = SingleLiveEvent<Unit>()
    val showConfirmationLiveEvent = SingleLiveEvent<ConfirmationDialogType>()
    val showAddressesLiveEvent = SingleLiveEvent<Subscription>()

    /**
     * Working copy edited by the frequency and quantity pickers. Every assignment, not a change
     * inside the object, recomputes whether it differs from storedSubscription and posts that to
     * showSaveLiveData.
     */
    private var currentSubscription: Subscription? = null
        set(value) {
            field = value
            val isSubscriptionModified = value != storedSubscription
            showSaveLiveData.postValue(isSubscriptionModified)
        }
    /**
     * Snapshot taken at the last load or update, used to detect unsaved edits.
     */
    private var storedSubscription: Subscription? = null
    private var address: CheckoutAddress? = null

    /**
     * Fetches all subscriptions and keeps the one whose id matches. A null id or no match goes to
     * onError with no exception, which shows the generic error.
     */
    fun setup(subscriptionId: Int?) {
        viewModelScope.launch {
            try {
                showLoading()
                subscriptionsRepository.fetchChargesAndSubscriptions()
                    .subscriptions
                    .firstOrNull { it.id == subscriptionId }
                    ?.let { setupSubscriptions(it) }
                    ?: onError()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Reloads by the id of the last published subscription. If nothing was published, the id is
     * null and the load ends in an error.
     */
    fun onActivityResult() {
        val id = subscriptionLiveData.value?.id
        setup(id)
    }

    /**
     * Skip applies to the queued charge and unskip to the skipped charge. If that charge is
     * absent, the action reports an error instead of asking for confirmation.
     */
    fun skipNextChargeClicked() {
        val currentChargeId = currentSubscription?.queuedCharge?.id
        performSubscriptionAction(currentChargeId, subscriptionsRepository::skipCharge, SKIP)
    }

    fun unskipNextChargeClicked() {
        val currentChargeId = currentSubscription?.skippedCharge?.id
        performSubscriptionAction(currentChargeId, subscriptionsRepository::unskipCharge, UNSKIP)
    }

    fun deactivateClicked() {
        performSubscriptionAction(subscriptionsRepository::deactivateSubscription, DEACTIVATE)
    }

    fun reactivateClicked() {
        performSubscriptionAction(subscriptionsRepository::activateSubscription, REACTIVATE)
    }

    /**
     * Address, frequency and quantity edits are ignored unless the subscription is active. The
     * check reads the current LiveData value, which a pending post may not have updated yet.
     */
    fun shippingAddressClicked() {
        if (isSubscriptionActiveLiveData.value != true) return

        subscriptionLiveData.value?.let { showAddressesLiveEvent.postValue(it) }
    }

    fun editFrequencyClicked() {
        if (isSubscriptionActiveLiveData.value != true) return

        // Only a LegacyRechargeProduct yields frequency options. Any other product gives an empty
        // list, so no match is found and no dialog appears.
        currentSubscription?.shopifyProductId?.let { productId ->
            val product = subscriptionProductsRepository.getProduct(productId) as? LegacyRechargeProduct
            val intervals = product?.intervalFrequencyOptions
                ?.map { interval ->
                    Frequency(
                        interval = interval.toInt(),
                        frequencyUnit = product.orderIntervalUnit.toString()
                    )
                }
                .orEmpty()

            // The dialog opens only if the current charge interval is one of the options. For
            // example, options 1, 2, 4 with a current interval of 2 post index 1. A current
            // interval of 3 posts nothing.
            currentSubscription?.chargeIntervalFrequency?.let { frequency ->
                intervals
                    .indexOfFirst { it.interval == frequency }
                    .takeIf { it != -1 }
                    ?.let {
                        showSubscriptionFrequenciesLiveEvent.postValue(
                            FrequencyDialogData(
                                it,
                                intervals
                            )
                        )
                    }
            }
        }
    }

    fun editQuantityClicked() {
        if (isSubscriptionActiveLiveData.value != true) return

        // A quantity of null, zero or a negative number is shown as 1 in the picker. For example,
        // 3 stays 3 and 0 becomes 1.
        val quantity = when {
            currentSubscription?.quantity.orZero() >= 1 -> currentSubscription?.quantity
            else -> 1
        }
        showQuantityLiveEvent.postValue(quantity.orZero())
    }

    /**
     * Sets both the charge and the order interval to the chosen value. Reassigning
     * currentSubscription after the apply is what triggers the setter to recompute the save
     * button.
     */
    fun frequencySelected(frequency: Frequency) {
        currentSubscription = currentSubscription?.apply {
            chargeIntervalFrequency = frequency.interval
            orderIntervalFrequency = frequency.interval
        }
        subscriptionLiveData.postValue(currentSubscription)
    }

    fun quantitySelected(quantity: Int) {
        currentSubscription = currentSubscription?.apply { this.quantity = quantity }
        subscriptionLiveData.postValue(currentSubscription)
    }

    /**
     * Does nothing when there is no working copy. The result of the update is not shown directly:
     * it is passed to updateSubscription, which refetches the list first.
     */
    fun saveClicked() {
        viewModelScope.launch {
            try {
                currentSubscription?.let { subscription ->
                    showLoading()
                    subscriptionsRepository.updateSubscription(subscription)
                        .let { updateSubscription(it) }
                } ?: return@launch

            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Leaving with unsaved edits asks for confirmation, and confirming closes the screen.
     * Otherwise the screen closes at once.
     */
    fun onBackPressed() {
        if (currentSubscription != storedSubscription) {
            LEAVE_UNSAVED.setConfirmationAction { closeScreenLiveEvent.postCall() }
            showConfirmationLiveEvent.postValue(LEAVE_UNSAVED)
        } else {
            closeScreenLiveEvent.postCall()
        }
    }

    /**
     * Performs action that makes updates for the subscription with confirmation
     *
     * @param currentChargeId id of the queued or skipped charge the action applies to
     * @param subscriptionAction the function from SubscriptionsRepositoryInterface which updates the subscription
     * @param confirmationDialogType confirmation dialog type which would be displayed for user to confirm action
     */
    private fun performSubscriptionAction(
        currentChargeId: Int?,
        subscriptionAction: KSuspendFunction2<Int, Int, Subscription>,
        confirmationDialogType: ConfirmationDialogType
    ) {
        // The confirmation action is attached to the enum constant, a single shared instance. The
        // repository call runs only after the user confirms, not when the dialog is posted.
        safeLet(currentChargeId, currentSubscription?.id) { chargeId, subscriptionId ->
            confirmationDialogType.setConfirmationAction {
                // Loading is shown here and is hidden later by setupSubscriptions, the address
                // load or onError.
                showLoading()
                viewModelScope.launch {
                    try {
                        updateSubscription(subscriptionAction(chargeId, subscriptionId))
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            }

            showConfirmationLiveEvent.postValue(confirmationDialogType)
        } ?: onError()
    }

    /**
     * Performs action that makes updates for the subscription with confirmation
     *
     * @param subscriptionAction the function from SubscriptionsRepositoryInterface which updates the subscription
     * @param confirmationDialogType confirmation dialog type which would be displayed for user to confirm action
     */
    private fun performSubscriptionAction(
        subscriptionAction: KSuspendFunction1<Int, Subscription>,
        confirmationDialogType: ConfirmationDialogType
    ) {
        // Both a subscription and its id are required. If either is null, the lets yield null and
        // the elvis runs onError.
        val id = currentSubscription?.id
        currentSubscription?.let { subscription ->
            id?.let { subscriptionId ->
                confirmationDialogType.setConfirmationAction {
                    showLoading()
                    viewModelScope.launch {
                        try {
                            updateSubscription(subscriptionAction(subscriptionId))
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }
                }

                showConfirmationLiveEvent.postValue(confirmationDialogType)
            }
        } ?: onError()
    }

    /**
     * Reloads the subscription and updates the UI, falling back to the given subscription on failure.
     */
    private fun updateSubscription(subscription: Subscription) {
        // If the refetch does not contain the subscription, the repository's returned value is
        // used instead. If the refetch throws, that value is shown without the updated event and
        // without an error.
        viewModelScope.launch {
            try {
                val chargesAndSubscriptions =
                    subscriptionsRepository.fetchChargesAndSubscriptions()
                val updatedSubscription =
                    chargesAndSubscriptions.subscriptions.firstOrNull { it.id == subscription.id }
                        ?: subscription
                setupSubscriptions(updatedSubscription)
                showSubscriptionUpdatedLiveEvent.postCall()
            } catch (e: Exception) {
                setupSubscriptions(subscription)
            }
        }
    }

    /**
     * Stores the subscription, publishes its state and loads its address.
     */
    private fun setupSubscriptions(subscription: Subscription) {
        // stored must be assigned before current, because current's setter compares against
        // stored. Set in this order, equal copies hide the save button. Both are copies, so edits
        // to current do not reach stored through the same object.
        storedSubscription = subscription.copy()
        currentSubscription = subscription.copy()

        subscriptionLiveData.postValue(subscription)
        isSubscriptionActiveLiveData.postValue(subscription.status == SubscriptionStatus.ACTIVE)
        isOrderSkippedLiveData.postValue(subscription.skippedCharge.isNotNull())

        // With no address id, loading ends here. Otherwise it ends after the address request
        // succeeds or fails.
        subscription.addressId?.let(::getSubscriptionAddress)
            ?: hideLoading()
    }

    private fun getSubscriptionAddress(addressId: Int) {
        viewModelScope.launch {
            try {
                // The address text is posted only when getAddressWithName returns a value, so a
                // null leaves the previous text in place.
                address = subscriptionsRepository.getAddress(addressId)
                address?.getAddressWithName()?.let { addressLiveData.postValue(it) }
                hideLoading()
            } catch (error: Exception) {
                onError(error)
            }
        }
    }

    /**
     * Called with no exception when data is missing, which logs a null message and shows the
     * default error.
     */
    private fun onError(exception: Exception? = null) {
        val tag = Logger.getTAG(this)
        logger.logError(tag, exception?.message, exception)

        // Only a UserException carries its message and message resource to the UI. Every other
        // exception maps to the default BelvirexError.
        val belvirexError = if (exception is UserException) {
            BelvirexError(
                message = exception.message,
                messageRes = exception.messageRes
            )
        } else {
            BelvirexError()
        }
        // Loading is hidden before the error is posted, so no spinner remains behind the error.
        hideLoading()
        errorLiveEvent.postValue(belvirexError)
    }
}
