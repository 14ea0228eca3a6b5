/*
 * Shows the rewards screen from MyRewardsViewModel's LiveData: a spinner while loading, a
 * provider-specific balance view with the description, and the ways-to-earn list, whose row taps
 * open a web view. onCreate sets up the binding and toolbar before subscribing, since each
 * observer writes to the binding's views.
 */
package co.belvirex.app.loyalty.modules.myrewards

import android.os.Bundle
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ActivityMyRewardsBinding
import co.belvirex.app.loyalty.models.loyalty.loyaltylion.LoyaltyLion
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltyLionBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySmileBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySwellBalanceView
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.models.WayToEarnExtra

/**
 * The shopper's rewards: the balance view of the loyalty provider (balance, banner, tier), the
 * programme's description and the ways to earn extra points, each opening its page.
 */
class MyRewardsActivity : BaseModalActivity() {

    /**
     * Lazy, so the view model is first made in setupObservers, after the binding exists.
     */
    private val viewModel by lazy { createViewModel<MyRewardsViewModel>() }
    private lateinit var binding: ActivityMyRewardsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyRewardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        supportActionBar?.setTitle(R.string.my_rewards_title)
        setupObservers()
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(loadingLiveData to { loading: Boolean -> binding.progressBar.setVisible(loading) })
        setupObserver(loyaltyBalanceLiveData to ::showBalance)
        setupObserver(waysToEarnExtraLiveData to ::showWaysToEarnExtra)
        // The dialog is given a callback that finishes the activity, so an error event ends with
        // the screen closing.
        setupObserver(showGenericErrorLiveEvent to { messageRes: Int ->
            DialogHelper.showErrorDialog(this@MyRewardsActivity, messageRes) { finish() }
        })
    }

    private fun showBalance(balance: LoyaltyBalanceData) {
        // The loyalty model's runtime type picks the view, and each view is bound with the banner
        // URL. Any other type gives null and leaves the container empty.
        val balanceView = when (val loyalty = balance.loyalty) {
            is LoyaltyLion -> LoyaltyLionBalanceView(this).apply { bind(loyalty, balance.bannerUrl) }
            is LoyaltySmile -> LoyaltySmileBalanceView(this).apply { bind(loyalty, balance.bannerUrl) }
            is LoyaltySwell -> LoyaltySwellBalanceView(this).apply { bind(loyalty, balance.bannerUrl) }
            else -> null
        }
        // Cleared first so a later emission replaces the balance view instead of stacking a second
        // one.
        binding.balanceContainer.removeAllViews()
        balanceView?.let(binding.balanceContainer::addView)
        binding.descriptionTextView.text = viewModel.description
    }

    private fun showWaysToEarnExtra(waysToEarnExtra: List<WayToEarnExtra>) {
        // An empty list returns early, so the title and list keep whatever visibility they already
        // have.
        if (waysToEarnExtra.isEmpty()) return
        binding.waysToEarnTitle.visible()
        binding.waysToEarnExtraView.visible()
        // Row taps open the tapped way's URL in a web view.
        binding.waysToEarnExtraView.setWaysToEarnExtra(waysToEarnExtra) { url ->
            WebViewNavigator.openWebViewActivity(this, url)
        }
    }
}
