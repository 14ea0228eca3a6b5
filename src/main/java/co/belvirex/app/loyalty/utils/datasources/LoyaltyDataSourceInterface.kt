/*
 * Declares the contract for a loyalty backend source: looking up the customer, listing rewards,
 * checking and redeeming them, and listing extra ways to earn. Each call takes the auth token and
 * reports through success and failure callbacks. Each returns a cancellable handle, or null.
 * Implementations also expose their integration and one exception per operation.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.responses.BaseCustomerResponseResult
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

interface LoyaltyDataSourceInterface {

    /**
     * Nullable. The Smile source returns null when its integration is not enabled.
     */
    val integration: Integration?

    fun fetchCustomer(
        authToken: String,
        success: ((BaseCustomerResponseResult) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest?

    fun fetchRedeemOptions(
        authToken: String,
        success: (List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun checkRedemption(
        authToken: String,
        success: (Int, Boolean) -> Unit,
        failure: ((Throwable) -> Unit)? = null
    ): CancellableRequest?

    fun redeemCode(authToken: String, rewardId: Long, success: (String, Int) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?

    fun fetchWaysToEarnExtra(authToken: String, success: (List<WayToEarnExtra>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest?

    val shouldAttemptToFilterSubscriptionRewards: Boolean

    /**
     * In the Smile source, fetchCustomerException goes to failure when no request body can be
     * built, when the response has no result, or when the call fails without an error.
     */
    val fetchCustomerException: Exception
    val fetchRedeemOptionsException: Exception
    val checkRedemptionException: Exception
    val redeemCodeException: Exception
    val fetchWaysToEarnExtraException: Exception
}
