/*
 * Shows a product picker for a favorite item and hands the chosen product and variant back to the
 * caller, then closes. newInstance puts the pair in the arguments bundle, and processArguments
 * reads it back to seed the view model. The done button asks the view model to emit the selection.
 * The observer registered in onViewCreated passes that emission to the listener and dismisses the
 * dialog.
 */
package co.belvirex.app.cart.modules.quickaddfavoritetocart

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setupObserver

class QuickAddFavoriteToCartDialog(private val productWithVariantIdSelectedListener: (ProductWithVariantId) -> Unit)
    : BaseQuickOpenProductDialogFragment() {

    /**
     * The no-argument constructor passes a listener that ignores its input, so a dialog built this
     * way reports its selection to no caller.
     */
    constructor() : this({})

   override val viewModel: QuickAddFavoriteToCartViewModel by lazy {
        ViewModelProvider(this).get(QuickAddFavoriteToCartViewModel::class.java)
    }

    companion object {
        fun newInstance(productWithVariantId: ProductWithVariantId,
                        productWithVariantIdSelectedListener: (ProductWithVariantId) -> Unit): QuickAddFavoriteToCartDialog {
            return QuickAddFavoriteToCartDialog(productWithVariantIdSelectedListener).apply {
                arguments = Bundle().apply {
                    // This key must match the one processArguments reads, or the view model is
                    // never initialised.
                    putParcelable("productWithVariantId", productWithVariantId)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this registration a done click emits an event that nothing handles, so the
        // listener is not called and the dialog stays open.
        registerObservers()
    }

    override fun processArguments() {
        (arguments?.getParcelable<ProductWithVariantId>("productWithVariantId") as? ProductWithVariantId)?.let { productWithVariantId ->
            viewModel.init(productWithVariantId)
        }
    }

    override fun setupView() {
        super.setupView()
        doneButton.text = getString(R.string.share_with_friend_done_button)
        doneButton.setSafeOnClickListener {
            viewModel.onSelectClicked()
        }
    }

    private fun registerObservers() {
        setupObserver(viewModel.productWithVariantIdSelectedLiveEvent to ::variantSelectedObserver)
    }

    private fun variantSelectedObserver(productWithVariantId: ProductWithVariantId) {
        productWithVariantIdSelectedListener.invoke(productWithVariantId)
        // The listener runs before dismissal, so the caller gets the selection while the dialog is
        // still attached.
        dismiss()
    }
}
