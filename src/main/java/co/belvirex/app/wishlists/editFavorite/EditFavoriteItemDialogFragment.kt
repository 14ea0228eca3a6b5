/*
 * Shows a product quick-open dialog for changing the chosen variant of a wishlist item.
 * newInstance packs the product and wishlist id into the arguments, and processArguments reads
 * them back and initialises the view model. The done button calls onSelectClicked with the stored
 * wishlist id. Observers registered in onViewCreated then respond: a selection event forwards the
 * variant to the listener and dismisses the dialog, progress toggles the loading view, and an
 * error shows a dialog and dismisses.
 */
package co.belvirex.app.wishlists.editFavorite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.wishlists.R
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

/**
 * The listener defaults to a no-op, so the class also has a no-argument constructor.
 */
class EditFavoriteItemDialogFragment(
    private val productWithVariantIdSelectedListener: (productWithVariantId: ProductWithVariantId) -> Unit = {},
) : BaseQuickOpenProductDialogFragment() {

    // Set in processArguments; any read before that throws UninitializedPropertyAccessException.
    private lateinit var wishlistId: String

    override val viewModel: EditFavoriteItemViewModel by lazy {
        ViewModelProvider(this).get(EditFavoriteItemViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
    }

    override fun processArguments() {
        // A missing id becomes an empty string. If the product parcel is missing or of another
        // type, viewModel.init is never called.
        wishlistId = arguments?.getString("wishlist_id") ?: ""
        (arguments?.getParcelable<ProductWithVariantId>("productWithVariantId") as? ProductWithVariantId)?.let { productWithVariantId ->
            viewModel.init(productWithVariantId = productWithVariantId)
        }
    }

    override fun setupView() {
        super.setupView()
        // The label is set after super.setupView so the base setup runs first.
        doneButton.text = getString(R.string.fav_edit_modal_action)

        // The result comes back through productWithVariantIdSelectedLiveEvent, not as a return
        // value.
        doneButton.setSafeOnClickListener {
            viewModel.onSelectClicked(wishlistId)
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            // Each pair links a view-model stream to the handler below.
            setupObserver(productWithVariantIdSelectedLiveEvent to ::variantSelectedObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(updateErrorLiveEvent to ::updateErrorObserver)
        }
    }

    private fun variantSelectedObserver(productWithVariantId: ProductWithVariantId) {
        productWithVariantIdSelectedListener.invoke(productWithVariantId)
        // The listener runs before dismiss, so the caller receives the variant while the dialog is
        // still attached.
        dismiss()
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.loadingView.visible()
        } else {
            binding.loadingView.gone()
        }
    }

    private fun updateErrorObserver(error: String) {
        // requireContext throws if the fragment is no longer attached when the error arrives.
        DialogHelper.showErrorDialog(this.requireContext(), error)
        dismiss()
    }

    companion object {
        fun newInstance(
            productWithVariantId: ProductWithVariantId,
            wishlistId: String,
            productWithVariantIdSelectedListener: (productWithVariantId: ProductWithVariantId) -> Unit
        ): EditFavoriteItemDialogFragment {
            // The listener goes through the constructor and the data through the arguments; the
            // bundle keys must match the ones read in processArguments.
            return EditFavoriteItemDialogFragment(productWithVariantIdSelectedListener).apply {
                arguments = Bundle().apply {
                    putParcelable("productWithVariantId", productWithVariantId)
                    putString("wishlist_id", wishlistId)
                }
            }
        }
    }
}
