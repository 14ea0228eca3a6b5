/*
 * Shows the user's subscriptions in a swipe-to-refresh list and sends taps to a details screen.
 * onCreate builds the view, then observers tie ViewModel LiveData to the refresh spinner, the
 * adapter's items, the list-versus-empty visibility and error dialogs. The activity is the
 * adapter's listener, so a tapped row opens the details screen for a result. On return, only the
 * request code is passed to the ViewModel, which rebuilds the list from the repository's local
 * subscriptions. The empty-state button just closes this screen.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import android.content.Intent
import android.os.Bundle
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.databinding.ActivitySubscriptionsBinding
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.adapters.SubscriptionsAdapter
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar

class SubscriptionsActivity : BaseModalActivity(), SubscriptionListener {

    /**
     * Created on first use, inside setupObservers, so after super.onCreate has run.
     */
    private val viewModel by lazy { createViewModel<SubscriptionsViewModel>() }
    private lateinit var binding: ActivitySubscriptionsBinding
    /**
     * Built at construction with this activity as its click listener; its rows arrive only through
     * subscriptionItemsObserver.
     */
    private val adapter = SubscriptionsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result code and data are not passed on, so the list is rebuilt whether or not the
        // details screen changed anything.
        viewModel.onActivityResult(requestCode)
    }

    private fun setupView() {
        // Must be assigned before setupObservers and setupSwipeRefresh, which both reach into
        // binding views; a lateinit read before this would throw.
        binding = ActivitySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Toolbar title string resource
        setupToolbar(binding.toolbar, 2131820826)

        setupObservers()
        setupAdapters()
        setupSwipeRefresh()

        binding.startShoppingButton.setSafeOnClickListener {
            finish()
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.subscriptionItemsLiveData to ::subscriptionItemsObserver)
        setupObserver(viewModel.showSubscriptionsListLiveData to ::showSubscriptionsListObserver)
        setupObserver(viewModel.showErrorLiveEvent to ::showErrorObserver)
    }

    private fun setupAdapters() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        // The spinner is turned off only when loadingLiveData reports false, not by this listener.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.swipeRefreshTriggered()
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.swipeRefresh.isRefreshing = isLoading
    }

    private fun subscriptionItemsObserver(items: List<SubscriptionItem>) {
        adapter.setItems(items)
    }

    /**
     * Exactly one of the empty layout and the list is visible at a time.
     */
    private fun showSubscriptionsListObserver(showList: Boolean) {
        binding.emptySubscriptionsLayout.setVisible(!showList)
        binding.recyclerView.setVisible(showList)
    }

    private fun showErrorObserver(errorMessage: String) {
        DialogHelper.showErrorDialog(this@SubscriptionsActivity, errorMessage)
    }

    override fun onSubscriptionClicked(subscription: Subscription) {
        val intent = Intent(this, SubscriptionDetailsActivity::class.java)
        // Only the id is passed; the details screen reads it under this key.
        intent.putExtra("subscription_id", subscription.id)

        // Request code checked again in SubscriptionsViewModel.onActivityResult
        startActivityForResult(intent, 1059)
    }
}
