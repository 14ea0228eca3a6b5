/*
 * Shows the quick add dialog for one product. newInstance packs the product, its collection and
 * the two analytics sources into the fragment's arguments; processArguments unpacks them into
 * QuickAddViewModel.init, which chooses the first variant. setupView wires the done button to
 * onAddToCartClicked, re-checks the chosen variant on each price emission to switch between add to
 * cart and sold out, and opens an error dialog for each failed add.
 */
package co.belvirex.app.modules.quickadd

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.shopify.buy3.Storefront

/**
 * Adds a product from a list to the cart: the shopper picks its options and taps add to cart; as
 * on the product page, a sold-out variant turns the button into a disabled "Sold out".
 */
class QuickAddDialogFragment : BaseQuickOpenProductDialogFragment() {

    /**
     * Scoped to this fragment, so the same view model survives a configuration change and keeps
     * the variant that was chosen.
     */
    override val viewModel: QuickAddViewModel by lazy {
        ViewModelProvider(this).get(QuickAddViewModel::class.java)
    }

    companion object {
        fun newInstance(
            product: Storefront.Product,
            collection: BelvirexCollection?,
            cartAddSource: CartAddSource,
            cartUpdateSource: CartUpdateSource
        ): QuickAddDialogFragment = QuickAddDialogFragment().apply {
            // These keys must match the ones processArguments reads; product and sources go in as
            // Serializable, the collection as Parcelable.
            arguments = Bundle().apply {
                putSerializable("product", product)
                putParcelable("collection", collection)
                putSerializable("cartAddSource", cartAddSource)
                putSerializable("cartUpdateSource", cartUpdateSource)
            }
        }
    }

    override fun processArguments() {
        // Without arguments or a product, init is never called and the view model keeps no
        // product, so onAddToCartClicked returns at once.
        val arguments = arguments ?: return
        val product = arguments.getSerializable("product") as? Storefront.Product ?: return
        viewModel.init(
            product,
            arguments.getParcelable("collection"),
            arguments.getSerializable("cartAddSource") as CartAddSource,
            arguments.getSerializable("cartUpdateSource") as CartUpdateSource
        )
    }

    override fun setupView() {
        super.setupView()
        // Set before the observer's first emission, which may replace it with the sold-out text.
        doneButton.text = getString(R.string.common_add_to_cart)
        doneButton.setSafeOnClickListener { viewModel.onAddToCartClicked() }
        // The price follows each change of the chosen variant.
        setupObserver(viewModel.productPriceLiveData to {
            // The emitted price is not used: it serves only as the signal that the chosen variant
            // changed, whose availability is then read again.
            val available = viewModel.selectedVariant.isAvailableForSale
            doneButton.isEnabled = available
            doneButton.text = getString(if (available) R.string.common_add_to_cart else R.string.pdp_sold_out)
        })
        // The event holds the refusal's own message or the generic one, so the dialog always has
        // text.
        setupObserver(viewModel.addToCartErrorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
    }
}
