/*
 * Shows favorited items in a list that the user can tap, open or change before adding them to the
 * cart; the view model holds the state and this activity only draws it and forwards input.
 * onCreate builds the binding and adapter before it registers observers, because every observer
 * uses those lateinit fields. The adapter reports item clicks and reaching the bottom through this
 * activity's listener callbacks, which pass them to the view model. The view model answers through
 * live data and one-shot events that toggle loading, update rows, open a variant dialog or product
 * details, show or relabel the add button, or close the screen.
 */
package co.belvirex.app.cart.modules.addfavoritetocart

import android.os.Bundle
import androidx.annotation.StringRes
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ActivityAddFavoriteToCartBinding
import co.belvirex.app.cart.modules.quickaddfavoritetocart.QuickAddFavoriteToCartDialog
import co.belvirex.app.cart.utils.adapters.AddFavoriteCartItemAdapter
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.commonui.listeners.ScrollBottomListener
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.ProductViewSource

class AddFavoriteToCartActivity : BaseToolbarActivity(), ScrollBottomListener, AddFavoriteToCartListener {

    /**
     * Resolved on first use, which comes in setupObservers or a later callback, after
     * super.onCreate has run.
     */
    private val viewModel: AddFavoriteToCartViewModel by lazy {
        getViewModel()
    }

    private lateinit var binding: ActivityAddFavoriteToCartBinding
    private lateinit var adapter: AddFavoriteCartItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation()
        super.onCreate(savedInstanceState)
        // Must stay before setupObservers: the handlers read binding and adapter, and reading
        // either one before setupView assigns it throws.
        setupView()
        setupObservers()
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun addFavoriteToCartViewItemsObserver(items: List<AddFavoriteToCartViewItem>) {
        adapter.setItems(items)
    }

    private fun refreshAndScrollToPositionObserver(position: Int) {
        // Only the changed row is rebound, then the list scrolls so it is visible; for position 3,
        // row 3 is redrawn and scrolled into view.
        adapter.notifyItemChanged(position)
        binding.recyclerView.scrollToPosition(position)
    }

    private fun openQuickAddFavoriteToCartObserver(addFavoriteToCartViewItem: AddFavoriteToCartViewItem) {
        // The dialog starts from the item's current product and variant, and its callback pairs
        // the chosen one with this item's wishlistId so the view model knows which favorite to
        // update.
        val dialog = QuickAddFavoriteToCartDialog.newInstance(addFavoriteToCartViewItem.productWithVariantId) { productWithVariantId ->
            viewModel.onProductWithVariantIdSelected(addFavoriteToCartViewItem.wishlistId, productWithVariantId)
        }
        dialog.show(supportFragmentManager, dialog.tag)
    }

    private fun openProductObserver(addFavoriteToCartViewItem: AddFavoriteToCartViewItem) {
        ProductDetailsNavigator.openProductDetails(
            this,
            addFavoriteToCartViewItem.productWithVariantId.product,
            ProductViewSource.wishlist,
            addFavoriteToCartViewItem.productWithVariantId.variantId
        )
    }

    private fun showAddToCartButtonObserver(isShown: Boolean) {
        binding.addToCartLayout.setVisible(isShown)
    }

    private fun dismissWithOptionalErrorObserver(error: String) {
        // An empty message closes the screen at once; any other text shows an error dialog and
        // finishes only after that dialog is dismissed.
        if (error.isNotEmpty()) {
            DialogHelper.showErrorDialog(this, error) { finish() }
        } else {
            finish()
        }
    }

    private fun showErrorResObserver(@StringRes res: Int) {
        // Unlike the dismiss path, the screen stays open after this error.
        DialogHelper.showErrorDialog(this, res)
    }

    private fun addToCartButtonTextObserver(@StringRes res: Int) {
        binding.addToCartButton.setText(res)
    }

    override fun onBottomReached() {
        viewModel.onBottomReached()
    }

    override fun onItemClicked(item: AddFavoriteToCartViewItem) {
        viewModel.onItemClicked(item)
    }

    private fun setupView() {
        binding = ActivityAddFavoriteToCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupClickListeners()
        // Glide is bound to this activity's lifecycle, and this activity serves as both the
        // scroll-bottom listener and the item listener.
        adapter = AddFavoriteCartItemAdapter(Glide.with(this), this, this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        binding.toolbar.let {
            setupToolbar(it)
            it.setNavigationIcon(R.drawable.ic_arrow_left)
        }
    }

    private fun setupClickListeners() {
        binding.addToCartButton.setSafeOnClickListener {
            // The activity sends no item list; the view model decides what goes to the cart.
            viewModel.addItemsToCart()
        }
    }

    private fun setupObservers() {
        // Inside apply the live data names resolve on the view model, while the method references
        // and this@ point at the activity; each pair joins one source to its handler.
        viewModel.apply {
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(showErrorAndDismissLiveEvent to { errorMessage: String ->
                // show the error, then close the screen once it is dismissed
                DialogHelper.showErrorDialog(this@AddFavoriteToCartActivity, errorMessage) { finish() }
            })
            setupObserver(addFavoriteToCartViewItemsLiveData to ::addFavoriteToCartViewItemsObserver)
            setupObserver(refreshAndScrollToPositionLiveEvent to ::refreshAndScrollToPositionObserver)
            setupObserver(openQuickAddFavoriteToCartLiveEvent to ::openQuickAddFavoriteToCartObserver)
            setupObserver(openProductLiveEvent to ::openProductObserver)
            setupObserver(showAddToCartButtonLiveData to ::showAddToCartButtonObserver)
            setupObserver(dismissWithOptionalErrorLiveEvent to ::dismissWithOptionalErrorObserver)
            setupObserver(showErrorResLiveEvent to ::showErrorResObserver)
            setupObserver(addToCartButtonTextLiveData to ::addToCartButtonTextObserver)
        }
    }
}
