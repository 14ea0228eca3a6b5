/*
 * Shows the address form for a new address for the subscription named in the intent. The toolbar
 * is set without a title, and the extra is handed to the view model's setup.
 */
package co.belvirex.app.address.modules.subscription.create

import android.os.Bundle
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.commonandroid.setupToolbar

/**
 * The form of a new address for the subscription that the intent's `subscription_id` names; once
 * saved, the subscription ships there and the screen closes with RESULT_OK.
 */
class CreateSubscriptionAddressActivity : BaseAddressActivity() {

    /**
     * Lazy, so it is created on first access, which happens during the base class's onCreate.
     */
    override val viewModel by lazy { createViewModel<CreateSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbar)
        // setup receives null when the extra is missing or is not an Int.
        viewModel.setup(intent.getSerializableExtra(ARG_SUBSCRIPTION_ID) as? Int)
    }

    companion object {
        private const val ARG_SUBSCRIPTION_ID = "subscription_id"
    }
}
