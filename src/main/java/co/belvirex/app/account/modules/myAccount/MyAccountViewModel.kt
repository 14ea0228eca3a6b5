/*
 * Backs the account screen: on creation it builds the account menu from the enabled flags of the
 * referral, loyalty, wishlist and subscriptions repositories and posts it for the screen to
 * observe. Clicks on menu options and on products are turned into observable events, most of them
 * carrying no data. getUserInfo and onResume start coroutines in viewModelScope that load the
 * customer and the recently viewed products. Both loads share one counter that drives the progress
 * indicator.
 */
package co.belvirex.app.account.modules.myAccount

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.shopify.buy3.Storefront

import kotlinx.coroutines.launch

/**
 * Each dependency has a default, so the screen can create this with no arguments. The
 * subscriptions and loyalty repositories are read only in init and are not kept as properties.
 */
class MyAccountViewModel(
        private var userRepository: UserRepositoryInterface = UserRepository,
        private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
        private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
        private val referralRepository: ReferralRepositoryInterface = BelvirexBaseApplication.instance.referralFeature.referralRepository,
        private var logger: LogInterface = Logger,
        subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
        loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.instance.loyaltyFeature.loyaltyRepository,
) : ViewModel(),
        ItemsClickListener{

    /**
     * Counts loads still running. If getUserInfo and onResume both start loads, the count goes 1,
     * 2, then 1 when the first ends (still loading), then 0, which hides the progress indicator.
     */
    private var itemsLoadingCount = 0

    private fun setItemsLoadingCount(count: Int) {
        itemsLoadingCount = count
        // Every change posts the progress state again: any positive count shows it, and zero or
        // less hides it.
        if(itemsLoadingCount > 0) showLoading()
        else hideLoading()
    }

    val showContactSharingLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val showMyLoyaltyRewards: SingleLiveEvent<Unit> = SingleLiveEvent()
    val showMyOrdersLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val showMySubscriptionsLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val showMyWishlistsLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Set to true when the recently viewed list comes back empty and false when items are posted;
     * a failed load leaves it unchanged.
     */
    val showEmptyRecentlyViewedView: MutableLiveData<Boolean> = MutableLiveData()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val showSubscriptionsOnWebLiveEvent = SingleLiveEvent<String>()

    var progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var customerLiveData: MutableLiveData<Storefront.Customer> = MutableLiveData()
    val recentlyViewedItemsLiveData: MutableLiveData<List<ProductWithVariantId>> = MutableLiveData()
    /**
     * Copied from the wishlist repository in init and read as is afterwards; nothing in this class
     * changes it later.
     */
    var supportsMultiWishlist = false
    val accountMenuOptionsLiveData = MutableLiveData<List<AccountMenuOption>>()

    /**
     * ORDERS is always first; the rest follow in a fixed order when enabled. Example: referral
     * off, loyalty on, wishlist on, subscriptions on with web display gives [ORDERS,
     * LOYALTY_REWARDS, WISHLISTS, SUBSCRIPTIONS_WEB].
     */
    init {
        supportsMultiWishlist = wishlistRepository.supportsMultiWishlist
        val accountMenuOptions = mutableListOf(AccountMenuOption.ORDERS)
        if (referralRepository.isEnabled) accountMenuOptions.add(AccountMenuOption.CONTACT_SHARING)
        if (loyaltyRepository.isEnabled) accountMenuOptions.add(AccountMenuOption.LOYALTY_REWARDS)
        if (wishlistRepository.isWishlistEnabled) {
            accountMenuOptions.add(AccountMenuOption.WISHLISTS)
            supportsMultiWishlist = wishlistRepository.supportsMultiWishlist
        }
        // The web and in-app subscription entries exclude each other, so at most one of the two is
        // added.
        if (subscriptionsRepository.isEnabled)
            if (subscriptionsRepository.showSubscriptionsOnWeb)
                accountMenuOptions.add(AccountMenuOption.SUBSCRIPTIONS_WEB)
            else
                accountMenuOptions.add(AccountMenuOption.SUBSCRIPTIONS)
        accountMenuOptionsLiveData.postValue(accountMenuOptions)
    }

    fun getUserInfo() {
        // The count is raised before launching, so the progress indicator shows at once and not
        // only after the coroutine starts.
        setItemsLoadingCount(itemsLoadingCount + 1)
        viewModelScope.launch {
            val customer = userRepository.getUser()
            customerLiveData.postValue(customer)
            setItemsLoadingCount(itemsLoadingCount - 1)
        }
    }

    fun onResume() {
        fetchRecentlyViewedList()
    }

    /**
     * Maps the option to its event; only SUBSCRIPTIONS_WEB carries data, the account URL from the
     * store repository. Any other option does nothing.
     */
    fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption) {
        when(accountMenuOption) {
            AccountMenuOption.CONTACT_SHARING -> showContactSharingLiveEvent.postCall()
            AccountMenuOption.LOYALTY_REWARDS -> showMyLoyaltyRewards.call()
            AccountMenuOption.ORDERS -> showMyOrdersLiveEvent.postCall()
            AccountMenuOption.SUBSCRIPTIONS -> showMySubscriptionsLiveEvent.postCall()
            AccountMenuOption.SUBSCRIPTIONS_WEB -> showSubscriptionsOnWebLiveEvent.postValue(shopifyStoreRepository.getAccountURL())
            AccountMenuOption.WISHLISTS -> showMyWishlistsLiveEvent.call()
            else -> {
                // noop
            }
        }
    }

    /** Fetches the recently viewed products and posts them, or the empty state. */
    private fun fetchRecentlyViewedList() {
        setItemsLoadingCount(itemsLoadingCount + 1)
        viewModelScope.launch {
            try {
                val recentItems = recentlyViewedRepository.getItems()
                // On an empty result only the empty-state flag changes;
                // recentlyViewedItemsLiveData keeps whatever list it last held.
                if (recentItems.isEmpty()) {
                    showEmptyRecentlyViewedView()
                } else {
                    hideEmptyRecentlyViewedView()
                    recentlyViewedItemsLiveData.postValue(recentItems)
                }
            } catch (exception: Exception) {
                // A failure is only logged, so the screen keeps its previous list and empty-state
                // flag.
                logger.logError(TAG, "Failed to load most recently viewed products", exception)
            } finally {
                // Runs on success and on failure, so this load's increment is always matched and
                // the indicator can hide.
                setItemsLoadingCount(itemsLoadingCount - 1)
            }
        }
    }

    private fun showLoading() = progressLiveData.postValue(true)
    private fun hideLoading() = progressLiveData.postValue(false)

    private fun showEmptyRecentlyViewedView() = showEmptyRecentlyViewedView.postValue(true)
    private fun hideEmptyRecentlyViewedView() = showEmptyRecentlyViewedView.postValue(false)

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Sets the value directly rather than posting it, so this must be called on the main
        // thread, as LiveData requires for setValue.
        showProductDetailsLiveEvent.value = productWithIntentParams
    }
}
