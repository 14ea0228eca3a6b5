/*
 * Shows one product in a dialog and keeps it in step with a BaseQuickOpenProductViewModel that the
 * subclass supplies. onViewCreated first wires the option list and close button, then attaches the
 * observers, and only then lets the subclass read its arguments, so anything the subclass posts
 * already has an observer. The product, its price and its option list each arrive through their
 * own LiveData and are drawn by a matching private observer. The update-screen event closes the
 * dialog, and the option adapter is built once per fragment from the same view model that receives
 * the option taps.
 */
package co.belvirex.app.modules.quickopenproduct

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.databinding.DialogQuickOpenProductBinding
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.utils.adapters.BaseQuickOpenProductOptionAdapter
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/**
 * A dialog that opens one product over the current screen: its image, title, price and options,
 * and a done button whose text and action the subclass gives in [setupView]. Subclasses read their
 * arguments in [processArguments] and hand the product to [viewModel].
 */
abstract class BaseQuickOpenProductDialogFragment : BaseDialogFragment<DialogQuickOpenProductBinding>() {

    abstract val viewModel: BaseQuickOpenProductViewModel

    /**
     * Reads through binding, so subclasses can use it from setupView onward to set the button's
     * text and click action.
     */
    protected val doneButton: Button
        get() = binding.doneButton

    /**
     * Lazy, so viewModel, which a subclass overrides, is read only when setupView first needs the
     * adapter. The adapter is given the view model, which implements the option listener.
     */
    private val productOptionAdapter by lazy { BaseQuickOpenProductOptionAdapter(viewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogQuickOpenProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // Observers attach before processArguments, so values the subclass posts there, including
        // the one-time close event, have an observer waiting.
        setupObservers()
        processArguments()
    }

    override fun onDestroyView() {
        // The adapter lives in a fragment field and outlives the view, so it is detached here and
        // attached again by the next setupView.
        binding.productOptions.adapter = null
        super.onDestroyView()
    }

    abstract fun processArguments()

    open fun setupView() {
        binding.productOptions.layoutManager = LinearLayoutManager(requireContext())
        binding.productOptions.adapter = productOptionAdapter
        binding.closeButton.setSafeOnClickListener { dismiss() }
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(productLiveData to ::productObserver)
        setupObserver(productPriceLiveData to ::productPriceObserver)
        setupObserver(productOptionsLiveData to ::productOptionsObserver)
        setupSingleEventObserver(updateScreenEvent to { dismiss() })
    }

    private fun productObserver(product: Storefront.Product) {
        binding.productTitle.text = product.title
        Glide.with(this).load(product.image).into(binding.productImage)
    }

    private fun productPriceObserver(productPrice: ProductPrice) {
        binding.productPrice.text = productPrice.price.asCurrency()
        // The compare-at price shows, struck through, only above the price.
        val hasDiscount = productPrice.compareAtPrice > productPrice.price
        // For a price of 20 and a compare-at price of 25, both show. With a compare-at price of 20
        // or 0, only the price shows.
        binding.productCompareAtPrice.setVisible(hasDiscount)
        binding.productCompareAtPrice.text = productPrice.compareAtPrice.asCurrency()
        // The strike-through flag is ORed into the existing flags, so repeated prices leave it set
        // once. Whether the text shows at all depends only on the visibility above.
        binding.productCompareAtPrice.paintFlags = binding.productCompareAtPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun productOptionsObserver(productOptions: List<QuickOpenProductOptionViewItem>) {
        // The adapter gets the whole list on every change; the list is not merged with the
        // previous one.
        productOptionAdapter.productOptions = productOptions
    }
}
