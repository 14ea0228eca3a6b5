/*
 * Shows the account screen: a greeting, a menu of account options and a row of recently viewed
 * products. The fragment forwards menu and product clicks to MyAccountViewModel and reacts to what
 * its LiveData posts by toggling views or opening orders, wishlists, subscriptions, referral,
 * loyalty rewards, a web page or product details. Sign-in state comes from an AccountViewModel
 * scoped to the hosting activity. That state toggles the greeting and the sign-out button, and
 * redirects to sign-in when the screen was reached from the bottom tab while signed out. Setup
 * runs only once the app's start-up repository reports initialized; otherwise the activity's
 * fragment back stack is popped.
 */
package co.belvirex.app.account.modules.myAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.R
import co.belvirex.app.account.databinding.FragmentMyAccountBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.adapters.AccountMenuAdapter
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.extensions.startActivity
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.safeFindNavController
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * Implements AccountMenuListener because the menu adapter is given this fragment and reports
 * option clicks back through onAccountMenuOptionClicked.
 */
class MyAccountFragment : BaseFragmentBinding<FragmentMyAccountBinding>(),
    AccountMenuListener {

    private val viewModel: MyAccountViewModel by viewModel()
    /**
     * The activity is the owner, so this instance outlives the fragment's view and is shared with
     * anything else in the same activity that asks with that owner.
     */
    private val accountViewModel: AccountViewModel by viewModels(
        ownerProducer = { activity as AppCompatActivity },
        factoryProducer = { BelvirexBaseApplication.instance.accountFeature.viewModelFactory }
    )
    /**
     * Both adapters are created only in setupRecyclerViews, so the observers reach them through
     * safe calls and do nothing if setup never ran.
     */
    private var accountMenuAdapter: AccountMenuAdapter? = null
    private var recentlyViewedAdapter: ProductWithVariantAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The chain yields null when the fragment has no activity or no repository, and orFalse
        // turns that into false, so those cases take the pop branch too.
        if (activity?.appStartUpRepository?.isInitialized().orFalse()) {
            // Observers are attached before the sign-in state asks for the customer, so the
            // customer and progress values it posts are already being watched.
            setupObservers()
            setupView()
            setupAccountObservers()
        } else {
            // On this branch no observers or adapters are set up, so the view stays empty.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the view model hears each return to this
        // screen.
        viewModel.onResume()
    }

    override fun onDestroyView() {
        // The adapters live in fields past the view; detaching them here unregisters the old
        // RecyclerViews from them before the view is dropped.
        binding.recentlyViewedRecyclerView.adapter = null
        binding.accountMenuRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        setupRecyclerViews()
        // The handler only calls logout and changes no view itself.
        binding.signOutButton.setSafeOnClickListener { PreferencesHelper.getInstance().logout() }
    }

    private fun setupRecyclerViews() {
        // Account menu
        accountMenuAdapter = AccountMenuAdapter(this)
        binding.accountMenuRecyclerView.adapter = accountMenuAdapter
        // A new divider is added on each call, but each view creation inflates a fresh binding, so
        // dividers do not stack.
        binding.accountMenuRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Recently Viewed
        val listener = object: ProductWithVariantIdListener {
            override fun onProductClicked(
                productWithVariantId: ProductWithVariantId,
                source: ProductViewSource
            ) {
                showProductWithVariantId(productWithVariantId, source)
            }
        }

        // Glide is bound to the fragment so image requests follow its lifecycle.
        recentlyViewedAdapter = ProductWithVariantAdapter(
            glideRequestManager = Glide.with(this),
            productWithVariantIdListener = listener,
            source = ProductViewSource.account_recently_viewed_block
        )
        binding.recentlyViewedRecyclerView.adapter = recentlyViewedAdapter
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(customerLiveData to ::customerObserver)
        setupObserver(progressLiveData to ::progressObserver)
        setupObserver(recentlyViewedItemsLiveData to ::recentlyViewedObserver)
        setupObserver(showEmptyRecentlyViewedView to ::showEmptyRecentlyViewedViewObserver)
        setupObserver(accountMenuOptionsLiveData to ::accountMenuOptionsObserver)
        // This event and the last four carry no value, so their handlers take no parameter.
        setupSingleEventObserver(showMyLoyaltyRewards to ::showMyLoyaltyRewardObserver)
        // These two carry a value, so they use the plain observer; as SingleLiveEvents they still
        // deliver each value once, also when the view is recreated.
        setupObserver(showProductDetailsLiveEvent to ::showProductDetailsObserver)
        setupObserver(showSubscriptionsOnWebLiveEvent to ::showSubscriptionsOnWebObserver)
        setupSingleEventObserver(showMyOrdersLiveEvent to ::showMyOrdersObserver)
        setupSingleEventObserver(showMyWishlistsLiveEvent to ::showMyWishlistsObserver)
        setupSingleEventObserver(showContactSharingLiveEvent to ::showContactSharingObserver)
        setupSingleEventObserver(showMySubscriptionsLiveEvent to ::showMySubscriptionsObserver)
    }

    private fun setupAccountObservers() {
        with(accountViewModel) {
            // The sign-in state drives the customer fetch, the greeting, the sign-out button and
            // the sign-in redirect in isLoggedInObserver.
            setupObserver(isLoggedInLiveData to ::isLoggedInObserver)
        }
    }

    // Bottom navigation section
    // If the user is not logged in and is comming from bottom navigation
    // the user should be navigated to sign-in screen
    private fun isLoggedInObserver(isLoggedIn: Boolean) {
        // Signed in, the customer is fetched: when the view is created and when the shopper comes
        // back signed in, so the greeting follows the sign-in. Signed out, the greeting and the
        // sign-out button go.
        if (isLoggedIn) viewModel.getUserInfo()
        binding.hiUserLabel.setVisible(isLoggedIn)
        binding.signOutButton.setVisible(isLoggedIn)
        // navigateByBottomTab may be null, and orFalse treats that as not coming from the tab, so
        // there is no redirect. From the tab while signed out, the route is built from
        // AccountCreateSource.account_page as the source query value.
        if (accountViewModel.navigateByBottomTab.orFalse() && !isLoggedIn) {
            safeFindNavController()?.navigate("sign-in?source=${AccountCreateSource.account_page}")
        }
    }

    // Observers
    private fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun customerObserver(customer: Storefront.Customer?) {
        // The customer may be null; its display name is then passed as null into the formatted
        // label.
        binding.hiUserLabel.text = getString(R.string.account_hi_label, customer?.displayName)
    }

    private fun recentlyViewedObserver(list: List<ProductWithVariantId>) {
        // The section is revealed for any list, empty or not; switching between list and empty
        // state is left to showEmptyRecentlyViewedViewObserver.
        binding.recentlyViewedSection.visible()
        recentlyViewedAdapter?.bind(list)
    }

    private fun showEmptyRecentlyViewedViewObserver(show: Boolean) {
        binding.recentlyViewedSection.visible()
        // The list and the empty state are mutually exclusive: with show true the list hides and
        // the empty view appears, with false the reverse.
        binding.recentlyViewedRecyclerView.setVisible(!show)
        binding.recentlyViewedEmptyStateView.setVisible(show)
    }

    private fun accountMenuOptionsObserver(options: List<AccountMenuOption>) {
        // The adapter receives the options exactly as the view model lists them.
        accountMenuAdapter?.setAccountMenuOptions(options)
    }

    private fun showMyOrdersObserver() {
        // Each menu destination without parameters opens a screen addressed through
        // AddressableActivities rather than by class.
        startActivity(AddressableActivities.MY_ORDERS_ACTIVITY)
    }

    private fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        // No variant id is passed here, so it stays null; only the collection, if any, adds an id
        // and title.
        showProductScreen(
            product = productWithIntentParams.product,
            source = productWithIntentParams.source,
            collection = productWithIntentParams.collection
        )
    }

    private fun showMyWishlistsObserver() {
        // requireContext throws if the fragment is no longer attached when the event arrives.
        WishlistNavigator.openWishlistActivity(requireContext())
    }

    private fun showContactSharingObserver() {
        startActivity(AddressableActivities.REFERRAL_ACTIVITY)
    }

    private fun showMySubscriptionsObserver() {
        startActivity(AddressableActivities.SUBSCRIPTIONS_ACTIVITY)
    }

    private fun showMyLoyaltyRewardObserver() {
        startActivity(AddressableActivities.MY_LOYALTY_REWARDS_ACTIVITY)
    }

    private fun showSubscriptionsOnWebObserver(url: String) {
        // The URL from the event is opened unchanged in the in-app web view.
        WebViewNavigator.openWebViewActivity(requireContext(), url)
    }

    // Helpers
    private fun showProductWithVariantId(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        // The reverse of the other path: the variant id is set and the collection stays null.
        showProductScreen(productWithVariantId.product, source, productWithVariantId.variantId)
    }

    private fun showProductScreen(
        product: Storefront.Product,
        source: ProductViewSource,
        variantId: String? = null,
        collection: BelvirexCollection? = null
    ) {
        // A null collection leaves both collectionId and collectionTitle null.
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            product = product,
            source = source,
            variantId = variantId,
            collectionId = collection?.id,
            collectionTitle = collection?.displayTitle
        )
    }

    //region OnClickListeners
    override fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        // Only forwards the choice; the resulting navigation comes back as one of the events
        // observed in setupObservers.
        viewModel.onAccountMenuOptionClicked(accountMenuOption)
    }
    //endregion
}
