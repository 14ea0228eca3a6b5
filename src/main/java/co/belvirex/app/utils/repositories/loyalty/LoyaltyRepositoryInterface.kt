/*
 * Declares the contract for loyalty features: read-only settings such as enablement flags and
 * display text, LiveData for the points balance and redemption state, and network operations that
 * report through callbacks and return a CancellableRequest the caller can cancel.
 */
package co.belvirex.app.utils.repositories.loyalty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

interface LoyaltyRepositoryInterface {

    val isEnabled: Boolean

    val pointsBalanceLiveData: LiveData<Int>

    val description: String

    val rewardsInfoUrl: String

    val referralsEnabled: Boolean

    val shareMessage: String

    val customerBannerUrl: String

    /**
     * Both callbacks default to null, so a caller can start the fetch without handling its result.
     */
    fun fetchLoyalty(success: ((Loyalty) -> Unit)? = null, failure: ((Throwable) -> Unit)? = null): CancellableRequest

    fun refreshBalance(): CancellableRequest

    /**
     * Exposed as MutableLiveData, so callers can set the value as well as observe it.
     */
    val hasRewardToApplyLiveData: MutableLiveData<Boolean>

    val unappliedUnclaimedRewards: List<Reward>

    val appliedReward: Reward?

    val canRedeemRewardsLiveData: LiveData<Boolean>

    val isAccountSetupDelayOverLiveData: MutableLiveData<Boolean>

    fun resetAccountDelayOverLiveData()

    fun checkRedemption(): CancellableRequest

    fun fetchRedeemOptions(success: (totalRedeemablePoints: Int, rewards: List<Reward>) -> Unit,
                           failure: (Throwable) -> Unit): CancellableRequest

    fun fetchWaysToEarnExtra(success: (List<WayToEarnExtra>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest

    /**
     * Unlike the other operations, this one returns nothing, so the caller gets no handle to
     * cancel it.
     */
    fun applyRedeemedReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit)

    fun redeemAndApplyReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit): CancellableRequest
}
