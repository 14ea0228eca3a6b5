/*
 * Shows a subscription's addresses and lets the user pick one, add a new one or edit one, then
 * save the choice. The activity reads the subscription from its intent and passes it to
 * AddressesViewModel. From then on it only forwards clicks to the view model and renders the view
 * model's LiveData: loading state, address rows, Save button visibility, errors and navigation
 * events. Adding and editing open other activities, and any return from them is reported back to
 * the view model.
 */
package co.belvirex.app.subscriptions.modules.addresses

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ActivityAddressesBinding
import co.belvirex.app.subscriptions.utils.adapters.AddressesAdapter
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.pokos.BelvirexError

@Suppress("TooManyFunctions") // Many setups and callbacks
class AddressesActivity : BaseModalActivity(), AddressListener {

    // region Properties
    //------------------

    private lateinit var binding: ActivityAddressesBinding
    /**
     * Created lazily on first access, which happens in setupObservers. ViewModelProvider scopes it
     * to this activity.
     */
    private val viewModel: AddressesViewModel by lazy {
        ViewModelProvider(this).get(AddressesViewModel::class.java)
    }
    /**
     * The adapter gets this activity as its AddressListener, so row taps come back to
     * onAddressClicked and onEditAddressClicked.
     */
    private val adapter = AddressesAdapter(this)

    //------------------
    // endregion


    // region Lifecycle
    //-----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModel.setup. Every observer writes to the lateinit binding, and
        // setupView is what inflates it and registers the observers.
        setupView()
        // If the extra is missing or is not a Subscription, the safe cast gives null and setup
        // receives null.
        viewModel.setup(intent.getParcelableExtra<Parcelable>("subscription") as? Subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode, resultCode and data are all ignored. Returning from either the add or the
        // edit screen, even after a cancel, triggers the same view model call.
        viewModel.onActivityResult()
    }

    //-----------------
    // endregion


    // region View Setup
    //------------------

    private fun setupView() {
        binding = ActivityAddressesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, R.string.addresses_toolbar_title)
        // The button is tinted only when a merchant accent is configured and asColor yields a
        // color. Otherwise the layout's own tint stays.
        BelvirexConfiguration.merchantThemeAccent?.asColor?.let { accentColor ->
            binding.addNewAddressButton.backgroundTintList = ColorStateList.valueOf(accentColor)
        }

        setupObservers()
        setupAdapters()
        setupClickListeners()
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(loadingLiveData to ::loadingObserver)
        setupObserver(addressItemsLiveData to ::addressItemsObserver)
        setupObserver(showSaveLiveData to ::showSaveObserver)
        setupObserver(showBelvirexErrorLiveEvent to ::showBelvirexErrorObserver)
        setupObserver(showNewAddressLiveEvent to ::showNewAddressObserver)
        // Only the subscription-updated event uses the single-event observer. The other five
        // sources use plain setupObserver.
        setupSingleEventObserver(showSubscriptionUpdatedLiveEvent to ::showSubscriptionUpdatedObserver)
    }

    private fun setupAdapters() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.addNewAddressButton.setSafeOnClickListener {
            viewModel.addNewAddressClicked()
        }

        binding.saveButton.setSafeOnClickListener {
            viewModel.saveClicked()
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun addressItemsObserver(items: List<AddressItem>) {
        adapter.setItems(items)
    }

    private fun showSaveObserver(isVisible: Boolean) {
        binding.saveButtonCard.setVisible(isVisible)
    }

    private fun showNewAddressObserver(subscriptionId: Int) {
        // Uses request code 1062, the same as editing. That is harmless here because
        // onActivityResult never reads the code.
        startActivityForResult(
            AddressableActivities.CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName).also {
                it.putExtra("subscription_id", subscriptionId)
            },
            1062
        )
    }

    private fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(R.string.update_subscription_success_message)
    }

    private fun showBelvirexErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    //------------------
    // endregion


    // region Click Listeners
    //-----------------------

    override fun onAddressClicked(address: CheckoutAddress) {
        // Only forwards the chosen address. How selection and the Save button change is decided by
        // the view model.
        viewModel.addressSelected(address)
    }

    override fun onEditAddressClicked(address: CheckoutAddress) {
        startActivityForResult(
            AddressableActivities.EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName).also {
                // Only the address id is passed, not the whole CheckoutAddress. The edit screen
                // must look the address up from that id.
                it.putExtra("address_id", address.id)
            },
            1062
        )
    }

    //-----------------------
    // endregion
}
