/*
 * Shows a gift-with-purchase picker: a list of gift products, an options list for the chosen gift,
 * and an add-to-cart button, all fed by a view model scoped to this fragment. onViewCreated
 * configures views and adapters, registers observers, then calls initFromCart, so observers are in
 * place before loading begins. Gift taps are forwarded to the view model, and the dialog otherwise
 * only reacts to what its LiveData and one-shot events publish. A completed add dismisses the
 * dialog; an error shows a generic error dialog and then dismisses.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.FragmentGiftWithPurchaseBinding
import co.belvirex.app.cart.utils.adapters.GiftProductAdapter
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.adapters.BaseQuickOpenProductOptionAdapter
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.commonandroid.setWidthPercent
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import com.bumptech.glide.Glide
import java.math.BigDecimal

class GiftWithPurchaseDialog : DialogFragment() {

    private val viewModel: GiftWithPurchaseViewModel by lazy {
        ViewModelProvider(this).get(GiftWithPurchaseViewModel::class.java)
    }

    /**
     * Built on first access in setupView; the click lambda forwards the tapped item to
     * onGiftProductItemClick.
     */
    private val productAdapter by lazy {
        GiftProductAdapter(Glide.with(this)) { giftProductItem ->
            onGiftProductItemClick(giftProductItem)
        }
    }

    private val productOptionAdapter by lazy {
        // This adapter is given the view model directly instead of a callback routed through this
        // dialog.
        BaseQuickOpenProductOptionAdapter(viewModel)
    }

    private lateinit var binding: FragmentGiftWithPurchaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGiftWithPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        viewModel.initFromCart()
    }

    /**
     * Detaches both adapters before the view is torn down, since the adapters are fields of the
     * fragment and outlive its views.
     */
    override fun onDestroyView() {
        binding.giftWithPurchaseProducts.adapter = null
        binding.giftProductOptions.adapter = null
        super.onDestroyView()
    }

    fun setupView() {
        // Sizes the dialog to PERCENTAGE_OF_SCREEN_WIDTH (92) percent of screen width and makes
        // the window background transparent so only the inflated layout is drawn.
        dialog?.setWidthPercent(PERCENTAGE_OF_SCREEN_WIDTH)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Tints the header only when a merchant accent is set and converts to a color; otherwise
        // the layout's default stays.
        BelvirexConfiguration.merchantThemeAccent?.asColor?.let {
            binding.giftWithPurchaseHeader.setBackgroundColor(it)
        }

        binding.giftWithPurchaseProducts.adapter = productAdapter
        binding.giftProductOptions.adapter = productOptionAdapter
        binding.giftWithPurchaseClose.setSafeOnClickListener {
            dismiss()
        }

        binding.giftProductAddToCart.setSafeOnClickListener {
            viewModel.addToCart()
        }
        // Stays disabled until giftSelectedObserver receives true.
        binding.giftProductAddToCart.isEnabled = false

        // The spinner stays until giftProductsObserver receives its first emission.
        binding.progressIndicator.visible()
    }

    internal fun onGiftProductItemClick(giftProductItem: GiftProductItem) {
        viewModel.selectGiftProduct(giftProductItem)
    }

    private fun registerObservers() {
        // Observers are registered in alphabetic order.
        setupObserver(
            this,
            viewModel.addToBagButtonTextLiveData to ::addToBagButtonTextObserver
        )
        setupObserver(
            this,
            viewModel.giftProductsLiveData to ::giftProductsObserver
        )
        setupObserver(
            this,
            viewModel.giftSelectedLiveData to ::giftSelectedObserver
        )
        setupObserver(
            this,
            viewModel.minThresholdAmountLiveData to ::minThresholdAmountObserver
        )
        setupObserver(
            this,
            viewModel.productOptionsLiveData to ::productOptionsObserver
        )
        // These two are wired to one-shot events rather than state, and both handlers end by
        // closing the dialog.
        setupSingleEventObserver(
            this,
            viewModel.addedToCartLiveEvent to { addedToCartObserver() }
        )
        setupSingleEventObserver(
            this,
            viewModel.errorLiveEvent to { errorObserver() }
        )
    }

    internal fun minThresholdAmountObserver(minThresholdAmount: BigDecimal?) {
        // A null threshold leaves the title as it was; otherwise, e.g. a threshold of 50 is
        // formatted by asCurrency and inserted into the title string.
        minThresholdAmount?.let {
            binding.giftWithPurchaseTitle.text =
                getString(R.string.cart_gift_with_purchase_title, it.asCurrency())
        }
    }

    internal fun giftProductsObserver(giftProductItems: List<GiftProductItem>?) {
        // Hides the spinner on any emission, including a null list.
        binding.progressIndicator.gone()
        // The scroll runs in the submitList commit callback, after the new list is applied, so the
        // target position exists in the adapter.
        productAdapter.submitList(giftProductItems) {
            // Scroll to selected product
            val selectedIndex = giftProductItems?.indexOfFirst { it.selected }
            // selectedIndex is null only when the list itself is null, and then no scroll happens.
            selectedIndex?.let { binding.giftWithPurchaseProducts.scrollToPosition(it) }
        }
    }

    internal fun giftSelectedObserver(giftSelected: Boolean) {
        binding.giftProductAddToCart.isEnabled = giftSelected
    }

    internal fun productOptionsObserver(productOptions: List<QuickOpenProductOptionViewItem>) {
        // The options list shows if at least one option has more than one value. For example, a
        // size with one value plus a colour with two shows it, while all single-value options hide
        // it.
        val shouldShowOptions = productOptions.any { it.values.size > 1 }
        binding.giftProductOptions.setVisible(shouldShowOptions)
        // When hidden, the adapter keeps whatever options it held before.
        if (shouldShowOptions) {
            productOptionAdapter.productOptions = productOptions
        }
    }

    internal fun addToBagButtonTextObserver(addToBagButtonText: String) {
        binding.giftProductAddToCart.text = addToBagButtonText
    }

    /**
     * A successful add closes the dialog with no further feedback here.
     */
    internal fun addedToCartObserver() = dismiss()

    internal fun errorObserver() {
        // The error dialog is built from requireContext before dismissing, while the fragment is
        // still attached.
        DialogHelper.showErrorDialog(requireContext(), R.string.belvirex_generic_error_message)
        dismiss()
    }

    companion object {
        /**
         * Percentage passed to setWidthPercent in setupView.
         */
        const val PERCENTAGE_OF_SCREEN_WIDTH = 92
    }
}
