/*
 * Shows the billing address screen on top of the shared address screen. It adds a checkbox row
 * that, when tapped, ticks the shipping checkbox and asks the view model to copy the shipping
 * address into billing.
 */
package co.belvirex.app.address.modules.billing

import android.os.Bundle
import co.belvirex.app.address.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

class BillingAddressActivity : BaseAddressActivity() {
    override val viewModel: BillingAddressViewModel by lazy { createBillingAddressViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    private fun setupView() {
        setupToolbar(R.string.screen_header_billing_address)

        with(binding) {
            // The row is hidden whenever a store is selected, because shouldShowCheckbox is false
            // in that case.
            billingCheckboxLayout.setVisible(viewModel.shouldShowCheckbox)
            billingCheckboxLayout.setSafeOnClickListener {
                shippingCheckbox.isChecked = true
                viewModel.makeBillingSameAsShipping()
            }
        }
    }
}
