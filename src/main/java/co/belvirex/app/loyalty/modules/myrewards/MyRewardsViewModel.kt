/*
 * Loads the rewards data for MyRewardsActivity through the loyalty repository as soon as it is
 * created. It fetches the loyalty balance first, then the ways to earn, and only after the balance
 * succeeds.
 */
package co.belvirex.app.loyalty.modules.myrewards

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * The shopper's rewards: the loyalty balance with the customer banner, the programme's description
 * and the ways to earn extra points.
 */
class MyRewardsViewModel(
    private val loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.instance.loyaltyFeature.loyaltyRepository
) : BaseViewModel() {

    val loyaltyBalanceLiveData = MutableLiveData<LoyaltyBalanceData>()
    val waysToEarnExtraLiveData = MutableLiveData<List<WayToEarnExtra>>()

    /**
     * Read from the repository on each access, not stored.
     */
    val description: String
        get() = loyaltyRepository.description

    /**
     * Every request started is kept here so onCleared can cancel those still running.
     */
    private val requests = mutableListOf<CancellableRequest>()

    init {
        fetchLoyalty()
    }

    private fun fetchLoyalty() {
        showLoading()
        requests += loyaltyRepository.fetchLoyalty({ loyalty ->
            hideLoading()
            // A blank banner URL becomes null, so the balance view gets no banner rather than an
            // empty one.
            loyaltyBalanceLiveData.value = LoyaltyBalanceData(loyalty, loyaltyRepository.customerBannerUrl.takeIf { it.isNotBlank() })
            fetchWaysToEarnExtra()
        }, {
            hideLoading()
            showGenericError()
        })
    }

    /**
     * Without ways to earn (or when they can't be had) the view stays hidden.
     */
    private fun fetchWaysToEarnExtra() {
        requests += loyaltyRepository.fetchWaysToEarnExtra({ waysToEarnExtraLiveData.value = it }, { })
    }

    override fun onCleared() {
        // Requests that already finished are cancelled too, since the list is never pruned.
        requests.forEach { it.cancel() }
        super.onCleared()
    }
}
