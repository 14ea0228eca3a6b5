/*
 * Shows the address form for editing the subscription address named in the intent. The toolbar is
 * set without a title, and the id goes to the view model's setup.
 */
package co.belvirex.app.address.modules.subscription.edit

import android.os.Bundle
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.commonandroid.setupToolbar

/**
 * The form of the subscription address that the intent's `address_id` names, filled in from it;
 * once saved, the screen closes with RESULT_OK.
 */
class EditSubscriptionAddressActivity : BaseAddressActivity() {

    override val viewModel by lazy { createViewModel<EditSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbar)
        // setup receives null when the "address_id" extra is missing or is not an Int.
        viewModel.setup(intent.getSerializableExtra(ARG_ADDRESS_ID) as? Int)
    }

    companion object {
        private const val ARG_ADDRESS_ID = "address_id"
    }
}
