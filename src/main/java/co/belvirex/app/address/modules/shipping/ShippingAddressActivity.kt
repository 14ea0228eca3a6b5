/*
 * Shows the shipping-address form on the shared address screen, titles its toolbar and lets the
 * zip-code field's editor action hide the keyboard and clear the field's focus. It observes the
 * view model's shipping-update event. When that event reports a changed cart currency, the user
 * must acknowledge an alert before the screen returns RESULT_OK and closes. Otherwise it returns
 * and closes at once.
 */
package co.belvirex.app.address.modules.shipping

import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.hideKeyboard

class ShippingAddressActivity : BaseAddressActivity() {

    override val viewModel by lazy { createViewModel<ShippingAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        // Subscribes to the update event once for each activity creation, after the view and
        // fields are set up.
        setupShippingAddressObservers()
    }

    private fun setupView() {
        setupToolbar(R.string.title_address_form_shipping)
    }

    override fun setupAddressFieldsFocus() {
        super.setupAddressFieldsFocus()

        with(binding) {
            zipCodeShippingField.setOnEditorActionListener {
                this@ShippingAddressActivity.hideKeyboard()
                zipCodeShippingField.clearInputFocus()
                true
            }
        }
    }

    private fun setupShippingAddressObservers() {
        with(viewModel) {
            setupObserver(shippingAddressUpdateSuccessfulLiveEvent to ::shippingAddressUpdateSuccessfulObserver)
        }
    }

    private fun shippingAddressUpdateSuccessfulObserver(currencyChanged: Boolean) {
        if (currencyChanged) {
            // Because cancelable is false, RESULT_OK is set and the screen finishes only from the
            // positive callback.
            DialogHelper.showAlertDialog(
                context = this,
                title = getString(R.string.shipping_data_updated_cart_currency_changed_title),
                message = getString(R.string.shipping_data_updated_cart_currency_changed_message),
                cancelable = false,
                positiveCallback = {
                    setResult(RESULT_OK)
                    finish()
                }
            )
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }
}
