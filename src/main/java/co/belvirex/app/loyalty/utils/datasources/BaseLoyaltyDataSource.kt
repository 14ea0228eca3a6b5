/*
 * Gives every loyalty data source the same ways-to-earn call and fixed failures for the redeem
 * calls. fetchWaysToEarnExtra builds the customer body from the user repository and posts it with
 * the caller's auth token. It reports through the success or failure callback, and the returned
 * CancellableRequest lets the caller stop it.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.requests.LoyaltyCustomerRequest
import co.belvirex.app.loyalty.utils.apiservices.LoyaltyService
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * What the loyalty providers share: the customer request body, the ways to earn through the Parse
 * server's loyalty function, and the errors. Redeeming goes through no function here, so those
 * calls fail with their errors.
 */
abstract class BaseLoyaltyDataSource(
    private val userRepository: UserRepositoryInterface = UserRepository
) : LoyaltyDataSourceInterface {

    /**
     * Each exception is created once per data source, and the same instance is passed to every
     * matching failure.
     */
    override val fetchCustomerException: Exception = AsyncException.FetchFailedException("Failed to fetch the loyalty customer")
    override val fetchRedeemOptionsException: Exception = AsyncException.FetchFailedException("Failed to fetch the redeem options")
    override val checkRedemptionException: Exception = AsyncException.FetchFailedException("Failed to check the redemption")
    override val redeemCodeException: Exception = AsyncException.PostFailedException("Failed to redeem the reward")
    override val fetchWaysToEarnExtraException: Exception = AsyncException.FetchFailedException("Failed to fetch the ways to earn")

    /**
     * The provider and the signed-in customer's email; null without a signed-in customer.
     */
    protected fun buildCustomerRequestBody(): LoyaltyCustomerRequest? =
        userRepository.userEmail?.takeIf { userRepository.isUserLoggedIn() }?.let { email ->
            LoyaltyCustomerRequest(integration?.name, email)
        }

    override fun fetchWaysToEarnExtra(
        authToken: String,
        success: (List<WayToEarnExtra>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // Without a signed-in user with an email, failure runs at once, before any network call.
        // Null is returned since nothing can be cancelled.
        val body = buildCustomerRequestBody() ?: run {
            failure(fetchWaysToEarnExtraException)
            return null
        }
        // A service is built for each call with the given token. A missing result in the reply
        // counts as failure, while an empty list still reaches success.
        val call = RetrofitHelper.createParseServerWithAuthTokenService<LoyaltyService>(authToken)
            .fetchWaysToEarnExtra(body)
            .runCall({ response ->
                response.result?.let(success) ?: failure(fetchWaysToEarnExtraException)
            }, {
                // When the call fails without a throwable, the shared exception is passed instead.
                failure(it ?: fetchWaysToEarnExtraException)
            })
        return CancellableCallAdapter(call)
    }

    /**
     * These three report their failure synchronously, inside the call, and return null.
     */
    override fun fetchRedeemOptions(authToken: String, success: (List<Reward>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        failure(fetchRedeemOptionsException)
        return null
    }

    override fun checkRedemption(authToken: String, success: (Int, Boolean) -> Unit, failure: ((Throwable) -> Unit)?): CancellableRequest? {
        // failure is optional here; when it is null, neither callback runs.
        failure?.invoke(checkRedemptionException)
        return null
    }

    override fun redeemCode(authToken: String, rewardId: Long, success: (String, Int) -> Unit, failure: (Throwable) -> Unit): CancellableRequest? {
        failure(redeemCodeException)
        return null
    }
}
