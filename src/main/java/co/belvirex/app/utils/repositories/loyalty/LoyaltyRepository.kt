/*
 * Sends loyalty requests to the first data source that has an integration and turns its customer
 * result into the app's Loyalty model. The points balance and the redemption flag are published
 * through LiveData. The auth token comes from a supplier that is called at request time, so a
 * login between calls is picked up. The balance stored by fetchLoyalty is the total that
 * fetchRedeemOptions later reports, so loyalty has to be fetched first for that total to be real.
 */
package co.belvirex.app.utils.repositories.loyalty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface
import co.belvirex.app.loyalty.utils.datasources.LoyaltySmileDataSource
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySmileIntegration
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 * The shopper's loyalty state through the first loyalty provider that the settings enable (Smile
 * is the one in the app). Without one, loyalty is off and each request fails at once. Rewards
 * cannot be redeemed through any provider here.
 */
class LoyaltyRepository(
    private val dataSources: List<LoyaltyDataSourceInterface> = listOf(LoyaltySmileDataSource),
    private val authToken: () -> String = { BelvirexUserRepository.getAuthToken().orEmpty() }
) : LoyaltyRepositoryInterface {

    // This is re-evaluated on every access, so a change in the settings takes effect on the next
    // call. The order of dataSources sets the priority.
    private val dataSource: LoyaltyDataSourceInterface?
        get() = dataSources.firstOrNull { it.integration != null }

    // This is null when the chosen source's integration is of another type. In that case the text
    // properties below fall back to empty strings and referrals to false.
    private val smileIntegration: LoyaltySmileIntegration?
        get() = dataSource?.integration as? LoyaltySmileIntegration

    // This follows the same rule as dataSource: it is true as soon as any source has an
    // integration.
    override val isEnabled: Boolean
        get() = dataSource != null
    // A private writable holder sits behind the read-only pointsBalanceLiveData, so balances are
    // posted only from inside this class.
    private val pointsBalanceMutableLiveData = MutableLiveData<Int>()
    override val pointsBalanceLiveData: LiveData<Int> = pointsBalanceMutableLiveData
    override val description: String
        get() = smileIntegration?.description.orEmpty()
    override val rewardsInfoUrl: String
        get() = smileIntegration?.rewardsInfoUrl.orEmpty()
    override val referralsEnabled: Boolean
        get() = smileIntegration?.referralsEnabled.orFalse()
    override val shareMessage: String
        get() = smileIntegration?.shareMessage.orEmpty()
    override val customerBannerUrl: String
        get() = smileIntegration?.customerBannerUrl.orEmpty()
    // This starts false, and this class never writes it afterwards.
    override val hasRewardToApplyLiveData = MutableLiveData(false)
    // These are always empty and null here, which matches rewards never being redeemable through
    // this class.
    override val unappliedUnclaimedRewards: List<Reward> = emptyList()
    override val appliedReward: Reward? = null
    // Only checkRedemption writes this, from the source's answer; it stays false until an answer
    // arrives.
    private val canRedeemRewardsMutableLiveData = MutableLiveData(false)
    override val canRedeemRewardsLiveData: LiveData<Boolean> = canRedeemRewardsMutableLiveData
    // This has no initial value, so observers get nothing until resetAccountDelayOverLiveData or
    // an outside writer sets it.
    override val isAccountSetupDelayOverLiveData = MutableLiveData<Boolean>()

    // A shared request that does nothing is returned whenever nothing is in flight: when there is
    // no source, when a source started no request, or on a redemption call.
    private val done = CancellableRequest { }

    // A new exception is built for each failure callback that runs because dataSource is null.
    private fun notEnabled() = IllegalStateException("No loyalty provider is enabled")

    private fun cannotRedeem() = UnsupportedOperationException("Rewards cannot be redeemed")

    /**
     * The customer's loyalty; its points balance also goes to [pointsBalanceLiveData].
     */
    override fun fetchLoyalty(success: ((Loyalty) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest {
        // The failure callback runs synchronously before the method returns, so callers may
        // receive it during the call itself.
        val source = dataSource ?: run {
            failure?.invoke(notEnabled())
            return done
        }
        // The source's raw customer result is converted with toLoyalty before anything is stored
        // or passed on.
        return source.fetchCustomer(authToken(), { result ->
            val loyalty = result.toLoyalty()
            // The balance is stored before success runs, so a success handler that reads
            // pointsBalanceLiveData sees the new value, and a missing balance is stored as 0. This
            // uses setValue, which LiveData allows only on the main thread.
            pointsBalanceMutableLiveData.value = loyalty.pointsBalance ?: 0
            success?.invoke(loyalty)
        }, failure) ?: done
    }

    // The same fetch runs with no callbacks, so the published balance is the only effect.
    override fun refreshBalance(): CancellableRequest = fetchLoyalty()

    override fun resetAccountDelayOverLiveData() {
        // This sets false rather than leaving the value empty, so observers receive a value.
        isAccountSetupDelayOverLiveData.value = false
    }

    // The first callback value is ignored and only the boolean reaches the LiveData. With no
    // source nothing is sent, and the flag keeps its last value.
    override fun checkRedemption(): CancellableRequest =
        dataSource?.checkRedemption(authToken(), { _, canRedeem ->
            canRedeemRewardsMutableLiveData.value = canRedeem
        }) ?: done

    override fun fetchRedeemOptions(
        success: (totalRedeemablePoints: Int, rewards: List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        val source = dataSource ?: run {
            failure(notEnabled())
            return done
        }
        // The total comes from the cached balance, not from the source. It is 0 until fetchLoyalty
        // has stored a balance, and after that it is the last balance fetched.
        return source.fetchRedeemOptions(authToken(), { rewards ->
            success(pointsBalanceLiveData.value ?: 0, rewards)
        }, failure) ?: done
    }

    override fun fetchWaysToEarnExtra(success: (List<WayToEarnExtra>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest {
        val source = dataSource ?: run {
            failure(notEnabled())
            return done
        }
        // Results and errors pass through unchanged; only the case with no source is handled here.
        return source.fetchWaysToEarnExtra(authToken(), success, failure) ?: done
    }

    override fun applyRedeemedReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit) {
        // The failure callback runs at once, and success is never called.
        failure(cannotRedeem())
    }

    override fun redeemAndApplyReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit): CancellableRequest {
        // This behaves like applyRedeemedReward but also returns the shared do-nothing request.
        failure(cannotRedeem())
        return done
    }
}
