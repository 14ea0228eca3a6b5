/*
 * Shows the cart screen and forwards every user action to CartViewModel, which it gets through
 * ViewModelProvider so it lasts across configuration changes. onCreate builds the RecyclerView
 * with a CartAdapter and a swipe helper, and attaches the observers and click listeners before
 * asking the view model to set up. Observers turn LiveData into view visibility, text, dialogs and
 * navigation. Sign-in and store-locator results come back through onActivityResult and resume the
 * checkout. The activity also acts as the adapter's listener for quantity, variant and order
 * protection callbacks.
 */
package co.belvirex.app.cart.modules.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ActivityCartBinding
import co.belvirex.app.cart.modules.dialogs.LearnMoreDialogFragment
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.utils.adapters.CartAdapter
import co.belvirex.app.cart.utils.adapters.CartAdapterListener
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.viewHolders.ProductItemViewHolder
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.PaymentType
import com.belvirex.tracker.events.CartViewSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The cart: its lines, the order protection row, discount codes and gift cards, the totals and the
 * checkout buttons, all as [CartViewModel] drives them.
 */
class CartActivity : BaseToolbarActivity(), CartAdapterListener {

    companion object {
        /**
         * Intent extra keys. SOURCE_KEY may carry either a CartViewSource or its name as a string;
         * getCartViewSource accepts both.
         */
        const val SOURCE_KEY = "source"
        const val SOURCE_ID_KEY = "sourceId"
        const val SOURCE_TITLE_KEY = "sourceTitle"
        const val PAYMENT_TYPE_KEY = "paymentType"
        const val URL_KEY = "url"
        const val HEADERS_KEY = "headers"
        /**
         * Request codes that onActivityResult uses to tell the sign-in result apart from the
         * store-locator result.
         */
        private const val SIGN_IN_REQUEST_CODE = 44
        private const val STORE_LOCATOR_REQUEST_CODE = 45
        private const val STORE_SELECTION_MODE_KEY = "store_selection_mode"

        /** The screen that [navigation] leads to: the native checkout, or the web checkout on its URL. */
        fun checkoutIntent(context: Context, navigation: CheckoutNavigation): Intent = when (navigation) {
            is CheckoutNavigation.NativeCheckout ->
                AddressableActivities.CHECKOUT_ACTIVITY.getIntentFor(context.packageName)
                    .putExtra(PAYMENT_TYPE_KEY, navigation.paymentType)

            is CheckoutNavigation.WebCheckout ->
                AddressableActivities.WEB_CHECKOUT_ACTIVITY.getIntentFor(context.packageName)
                    .putExtra(URL_KEY, navigation.webUrl)
                    .putExtra(HEADERS_KEY, navigation.webHeaders)
                    .putExtra(PAYMENT_TYPE_KEY, navigation.paymentType)
        }
    }

    private lateinit var binding: ActivityCartBinding
    internal val viewModel: CartViewModel by lazy { ViewModelProvider(this)[CartViewModel::class.java] }
    private lateinit var adapter: CartAdapter
    /**
     * The checkout queue dialog on screen, if any, kept so that a later emission or onDestroy can
     * dismiss it.
     */
    private var queueDialog: AlertDialog? = null
    /**
     * The payment type chosen before the user was sent to sign in, read back when sign-in returns
     * RESULT_OK.
     */
    private var paymentTypeAwaitingSignIn: PaymentType? = null

    /** Swiping a line to the left removes it; to the right (when offered) favourites it. */
    val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        // Lines cannot be dragged to reorder; only swipes are handled.
        override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        // Only product lines can be swiped; every other view holder type gets zero swipe
        // directions.
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is ProductItemViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // A swipe on a row that is not a product line, or whose cartItem is null, does
            // nothing.
            val cartItem = (viewHolder as? ProductItemViewHolder)?.cartItem ?: return
            if (direction == ItemTouchHelper.LEFT) {
                viewModel.onRemoveItemClicked(cartItem)
            } else {
                // Favouriting keeps the line in the cart, so notifyItemChanged brings the
                // swiped-away row back into place.
                viewModel.onFavoriteItemClicked(viewHolder.bindingAdapterPosition)
                adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // The adapter gets the Glide request manager, this activity as its listener, and
        // formatLinePrice, so each line is priced in its own variant's currency.
        adapter = CartAdapter(Glide.with(this), this, ::formatLinePrice)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView)

        setupObservers()
        setupClicks()

        // cartOpened is reported only on a fresh start, not when the activity is recreated with
        // saved state. setup and updateFavorites run every time.
        if (savedInstanceState == null) {
            viewModel.cartOpened(
                getCartViewSource(),
                intent.getStringExtra(SOURCE_ID_KEY),
                intent.getStringExtra(SOURCE_TITLE_KEY)
            )
        }
        viewModel.setup()
        viewModel.updateFavorites()
    }

    /** The source comes as the enum (from the app's screens) or as its name (from links and pushes). */
    private fun getCartViewSource(): CartViewSource =
        intent.getSerializableExtra(SOURCE_KEY) as? CartViewSource
            ?: CartViewSource.values().firstOrNull { it.name == intent.getStringExtra(SOURCE_KEY) }
            ?: CartViewSource.automatic

    private fun setupClicks() = with(binding) {
        checkoutButton.setOnClickListener { viewModel.checkout() }
        shopPayButton.setOnClickListener { viewModel.checkoutWithShopPay() }
        applyDiscountButton.setOnClickListener {
            // The code is trimmed, and blank or whitespace-only input is ignored.
            val code = discountCodeInput.text.toString().trim()
            if (code.isNotEmpty()) viewModel.applyDiscount(code)
        }
        applyGiftCardButton.setOnClickListener {
            // The gift card number and PIN are trimmed but sent even when empty; no check is made
            // here.
            viewModel.applyGiftCard(giftCardNumberInput.text.toString().trim(), giftCardPinInput.text.toString().trim())
        }
        giftWithPurchaseBanner.setOnClickListener { viewModel.onGiftWithPurchaseBannerClicked() }
        addFromFavoritesButton.setOnClickListener {
            startActivity(AddressableActivities.ADD_FAVORITE_TO_CART_ACTIVITY.getIntentFor(packageName))
        }
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(toolbarTextLiveData to { supportActionBar?.title = getString(it) })
        setupObserver(productsLiveData to ::productsObserver)
        // Any checkout change only recomputes which buttons show.
        setupObserver(checkoutChangeListener to { manageButtonsVisibility() })
        // The event carries an adapter position, so only that row is redrawn instead of the whole
        // list.
        setupObserver(refreshProductAtIndexLiveEvent to adapter::notifyItemChanged)
        setupObserver(itemsCountLiveData to {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument. For example, 1 picks the singular string and fills in 1.
            binding.itemsCountText.text = resources.getQuantityString(R.plurals.cart_items_count, it, it)
        })
        setupObserver(subtotalLiveData to {
            // Totals are formatted in the cart's currency, which can differ from the currency of
            // an individual line.
            binding.subtotalText.text = getString(R.string.cart_subtotal, formatCartPrice(it))
        })
        setupObserver(paymentDueLiveData to { binding.paymentDueText.text = getString(R.string.cart_payment_due, it) })
        setupObserver(discountCodesLiveData to ::discountCodesObserver)
        setupObserver(giftCardMessageLiveData to { showText(binding.giftCardMessageText, it) })
        // Discount and gift card errors share discountErrorText, so whichever emits last is shown.
        setupObserver(discountErrorLiveData to { showText(binding.discountErrorText, it) })
        setupObserver(giftCardErrorLiveData to { showText(binding.discountErrorText, it) })
        // Creation errors arrive as a string resource, and update errors as an exception whose
        // errorMessage falls back to its message. Both share checkoutErrorText with the free-gift
        // notice.
        setupObserver(checkoutCreationErrorLiveData to { showText(binding.checkoutErrorText, getString(it)) })
        setupObserver(checkoutUpdateErrorLiveData to {
            showText(binding.checkoutErrorText, it.errorMessage(ResourceRepository) ?: it.message)
        })
        setupObserver(freeGiftRemovedMessageLiveData to { showText(binding.checkoutErrorText, it) })
        setupObserver(routeProtectionQuoteLiveDataFailure to {
            DialogHelper.showErrorDialog(this@CartActivity, R.string.belvirex_generic_error_message)
        })
        setupObserver(loadingLiveData to binding.progressIndicator::setVisible)
        setupObserver(showDiscountButtonLiveData to binding.discountInputLayout::setVisible)
        setupObserver(showGiftCardButtonLiveData to binding.giftCardInputLayout::setVisible)
        setupObserver(checkoutLayoutVisibilityLiveData to binding.checkoutLayout::setVisible)
        setupObserver(discountLayoutVisibilityLiveData to binding.discountLayout::setVisible)
        setupObserver(showShopPayButtonLiveData to binding.shopPayButton::setVisible)
        setupObserver(startLoginLiveEvent to ::startLoginObserver)
        setupObserver(startCheckoutLiveEvent to ::startCheckoutObserver)
        // The payment type picked in the dialog goes back to the view model through
        // paymentMethodSelected.
        setupObserver(showPaymentOptionsLiveEvent to {
            DialogHelper.showPaymentOptionsDialog(this@CartActivity, object : PaymentOptionsDialogListener {
                override fun onItemClicked(paymentType: PaymentType) = paymentMethodSelected(paymentType)
            }, it)
        })
        setupObserver(showShippingOptionsLiveEvent to {
            DialogHelper.showShippingOptionsDialog(this@CartActivity) { selection -> shippingOptionSelected(selection) }
        })
        // Opens the store locator in pickup-store mode, sending the mode by its enum name. A
        // RESULT_OK return continues the checkout.
        setupObserver(showStoreLocatorLiveEvent to {
            @Suppress("DEPRECATION")
            startActivityForResult(
                AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(packageName)
                    .putExtra(STORE_SELECTION_MODE_KEY, StoreSelectionMode.SELECT_PICKUP_STORE.name),
                STORE_LOCATOR_REQUEST_CODE
            )
        })
        // Each emitted image makes the banner visible and loads into it; this observer never hides
        // it.
        setupObserver(showGiftWithPurchaseBannerLiveData to {
            binding.giftWithPurchaseBanner.setVisible(true)
            Glide.with(this@CartActivity).load(it).into(binding.giftWithPurchaseBanner)
        })
        setupObserver(showGiftWithPurchaseDialogLiveData to {
            GiftWithPurchaseDialog().show(supportFragmentManager, GiftWithPurchaseDialog::class.java.simpleName)
        })
        setupObserver(showQuickUpdateLiveEvent to {
            QuickUpdateCartItemDialogFragment.newInstance(it).show(supportFragmentManager, QuickUpdateCartItemDialogFragment::class.java.simpleName)
        })
        setupObserver(showAddItemsFromFavLiveEvent to binding.addFromFavoritesButton::setVisible)
        setupObserver(favItemsQuantityLiveEvent to {
            binding.addFromFavoritesButton.text = getString(R.string.cart_add_from_favorites, it)
        })
        // Swiping right to favourite is turned on only while the view model says so; otherwise
        // lines can only be swiped left to remove.
        setupObserver(showFavoriteSwipeButtonLiveEvent to {
            swipeCallback.setDefaultSwipeDirs(if (it) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT)
        })
        setupObserver(isCheckoutBeingThrottledLiveData to ::onCheckoutBeingThrottledChanged)
        setupObserver(showQueueDialogInfoLiveData to ::queueDialogObserver)
        setupObserver(showDiscountCodeDialogLiveEvent to {
            // All the messages are shown in one alert, each on its own line.
            DialogHelper.showAlertDialog(this@CartActivity, message = it.joinToString("\n"))
        })
        setupObserver(onBackPressedLiveEvent to { finish() })
    }

    /**
     * Setting items replaces the adapter's whole list, and button visibility is recomputed every
     * time the lines change.
     */
    private fun productsObserver(items: List<CartViewItem>) {
        adapter.items = items
        viewModel.manageButtonsVisibility()
    }

    private fun discountCodesObserver(codes: List<String>) {
        // The rows are rebuilt from scratch on every emission, so a removed code disappears and no
        // row is duplicated.
        binding.discountCodesLayout.removeAllViews()
        codes.forEach { code ->
            // Each applied code shows as a row; tapping it removes the code.
            binding.discountCodesLayout.addView(TextView(this).apply {
                text = getString(R.string.cart_remove_discount_code, code)
                setOnClickListener { viewModel.removeDiscount(code) }
            })
        }
    }

    private fun showText(view: TextView, text: String?) {
        // Null or empty text hides the view, so emitting null clears an error or message.
        view.setVisible(!text.isNullOrEmpty())
        view.text = text
    }

    private fun queueDialogObserver(info: Pair<Boolean, List<String>>) {
        // Any open queue dialog is closed first, so a new emission never stacks a second one. When
        // info.first is false, the dialog is only closed. The dialog's cancel action calls
        // cancelThrottle.
        queueDialog?.dismiss()
        queueDialog = if (info.first) {
            DialogHelper.getCheckoutQueueDialog(this, info.second) { viewModel.cancelThrottle() }.show()
        } else {
            null
        }
    }

    private fun startLoginObserver(paymentType: PaymentType) {
        paymentTypeAwaitingSignIn = paymentType
        @Suppress("DEPRECATION")
        startActivityForResult(
            AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName),
            SIGN_IN_REQUEST_CODE
        )
    }

    private fun startCheckoutObserver(navigation: CheckoutNavigation) {
        startActivity(checkoutIntent(this, navigation))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Copied into a local so the null check holds. Checkout resumes after sign-in only with
        // RESULT_OK and a remembered payment type.
        val paymentType = paymentTypeAwaitingSignIn
        if (requestCode == SIGN_IN_REQUEST_CODE && resultCode == Activity.RESULT_OK && paymentType != null) {
            viewModel.userSignedIn(paymentType)
        }
        // A pickup store was picked: the checkout goes on with it.
        if (requestCode == STORE_LOCATOR_REQUEST_CODE && resultCode == Activity.RESULT_OK) viewModel.performCheckout()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is handed to the view model, and the screen closes when the view model emits
        // onBackPressedLiveEvent.
        viewModel.onBackPressed()
    }

    override fun onDestroy() {
        // cartClosed runs only when the activity is really finishing, not when it is destroyed for
        // a configuration change. The queue dialog is dismissed in both cases so its window does
        // not outlive the activity.
        if (isFinishing) viewModel.cartClosed()
        queueDialog?.dismiss()
        super.onDestroy()
    }

    private fun formatCartPrice(value: BigDecimal): String =
        MultiCurrencyRepository.formatCurrency(value, viewModel.cartRepository.currency() ?: MultiCurrencyRepository.getCurrentSelectedCurrency())

    private fun formatLinePrice(cartItem: CartItem): String =
        MultiCurrencyRepository.formatCurrency(
            cartItem.subtotal,
            cartItem.variant.price?.currencyCode?.toString() ?: MultiCurrencyRepository.getCurrentSelectedCurrency()
        )

    /**
     * The adapter's go-shopping action just closes the cart.
     */
    override val onGoShoppingButton: () -> Unit = { finish() }

    override fun onOrderProtectionToggled(isChecked: Boolean) = viewModel.toggleOrderProtection(isChecked)

    /**
     * The dialog is shown under its class's simple name as its fragment tag.
     */
    override fun onOrderProtectionLearnMoreClicked() {
        LearnMoreDialogFragment().show(supportFragmentManager, LearnMoreDialogFragment::class.java.simpleName)
    }

    override fun onProductVariantClicked(product: Storefront.Product, variantId: String?) =
        viewModel.onProductVariantClicked(product, variantId)

    override fun increaseItemCount(cartItem: CartItem) = viewModel.increaseItemCount(cartItem)

    override fun decreaseItemCount(cartItem: CartItem) = viewModel.decreaseItemCount(cartItem)
}
