package co.belvirex.app.utils.repositories.loyalty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * The shopper's loyalty state. No loyalty provider's data source is in the app yet, so loyalty is
 * off: there is no balance and no reward to redeem, and each request fails at once.
 */
class LoyaltyRepository : LoyaltyRepositoryInterface {

    override val isEnabled: Boolean = false
    override val pointsBalanceLiveData: LiveData<Int> = MutableLiveData()
    override val description: String = ""
    override val rewardsInfoUrl: String = ""
    override val referralsEnabled: Boolean = false
    override val shareMessage: String = ""
    override val customerBannerUrl: String = ""
    override val hasRewardToApplyLiveData = MutableLiveData(false)
    override val unappliedUnclaimedRewards: List<Reward> = emptyList()
    override val appliedReward: Reward? = null
    override val canRedeemRewardsLiveData: LiveData<Boolean> = MutableLiveData(false)
    override val isAccountSetupDelayOverLiveData = MutableLiveData<Boolean>()

    private val done = CancellableRequest { }

    private fun notEnabled() = IllegalStateException("No loyalty provider is enabled")

    override fun fetchLoyalty(success: ((Loyalty) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest {
        failure?.invoke(notEnabled())
        return done
    }

    override fun refreshBalance(): CancellableRequest = done

    override fun resetAccountDelayOverLiveData() {
        isAccountSetupDelayOverLiveData.value = false
    }

    override fun checkRedemption(): CancellableRequest = done

    override fun fetchRedeemOptions(
        success: (totalRedeemablePoints: Int, rewards: List<Reward>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        failure(notEnabled())
        return done
    }

    override fun fetchWaysToEarnExtra(success: (List<WayToEarnExtra>) -> Unit, failure: (Throwable) -> Unit): CancellableRequest {
        failure(notEnabled())
        return done
    }

    override fun applyRedeemedReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit) {
        failure(notEnabled())
    }

    override fun redeemAndApplyReward(reward: Reward, success: () -> Unit, failure: (Throwable) -> Unit): CancellableRequest {
        failure(notEnabled())
        return done
    }
}
