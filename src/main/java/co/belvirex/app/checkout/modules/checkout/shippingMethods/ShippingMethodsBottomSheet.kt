/*
 * Lists the checkout's shipping rates in a bottom sheet and applies the one tapped. onViewCreated
 * attaches observers to the view lifecycle and asks its view model for the rates. Each list that
 * arrives is rendered as rows, and the loading flag drives the progress indicator. A tap runs
 * onShippingMethodSelected in the fragment's lifecycle scope and dismisses the sheet once that
 * call returns.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutRowBinding
import co.belvirex.app.checkout.databinding.SheetShippingMethodsBinding
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

/**
 * The shipping rates of the checkout to choose from; choosing one sets it on the checkout and
 * closes the sheet.
 */
class ShippingMethodsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * CheckoutActivity looks this tag up before showing a sheet, so at most one is open.
         */
        const val TAG = "shippingMethods"
    }

    private var _binding: SheetShippingMethodsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment rather than the activity, so each sheet gets its own view model
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ShippingMethodsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SheetShippingMethodsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver(viewLifecycleOwner, viewModel.shippingMethodsLiveData to ::showShippingMethods)
        setupObserver(viewLifecycleOwner, viewModel.loadingLiveData to binding.progressIndicator::setVisible)
        setupObserver(viewLifecycleOwner, viewModel.errorLiveEvent to {
            // The error is a resource id that the view model names by number; one that the app
            // does not hold is shown as the generic message.
            val message = runCatching { getString(it) }.getOrElse { getString(R.string.belvirex_generic_error_message) }
            DialogHelper.showErrorDialog(requireContext(), message)
        })
        // Called on every view creation, so a recreated view fetches the rates again.
        viewModel.getShippingMethods()
    }

    private fun showShippingMethods(methods: List<ShippingMethod>) {
        binding.shippingMethodsContainer.removeAllViews()
        methods.forEach { method ->
            val row = ItemCheckoutRowBinding.inflate(layoutInflater, binding.shippingMethodsContainer, true)
            row.rowTitle.text = method.title
            val price = method.shippingRate.price
            row.rowValue.text = listOfNotNull(price?.currencyCode, price?.amount, method.estimatedDeliveryDate?.let { method.getEnglishFormattedEstimatedDeliveryDate() })
                .joinToString(" ")
            // The action button serves as a selected marker and is visible only on the current
            // method; the whole row takes the tap.
            row.rowAction.setVisible(method.isSelected)
            row.rowAction.setText(R.string.checkout_shipping_method_selected)
            row.root.setOnClickListener {
                // The dismissal waits for onShippingMethodSelected inside the coroutine. If the
                // fragment is destroyed first, the scope is cancelled and dismissal does not run.
                // dismissAllowingStateLoss avoids the exception that dismiss throws after state
                // has been saved.
                lifecycleScope.launch {
                    viewModel.onShippingMethodSelected(method)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the binding here releases the views while the fragment itself may live on.
        _binding = null
        super.onDestroyView()
    }
}
