/*
 * Shows one subscription and lets the user change its quantity, frequency and shipping address,
 * skip or unskip the next charge, deactivate, reactivate and save. onCreate builds the view,
 * registers every observer, and only then passes the subscription id from the intent to the view
 * model. From that point the view model drives the screen through live data that the activity
 * renders, and clicks and menu choices are sent back to it. Two flags copied from that data,
 * isSubscriptionActive and isOrderSkipped, decide how the options menu is built and prepared.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ActivitySubscriptionDetailsBinding
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setConstraintAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.strings.capitalizeWords

class SubscriptionDetailsActivity : BaseModalActivity() {

    /**
     * Created on first access, which happens in setupObservers or in a click handler, so the view
     * model exists before setup is called.
     */
    private val viewModel by lazy { createViewModel<SubscriptionDetailsViewModel>() }
    private lateinit var binding: ActivitySubscriptionDetailsBinding
    /**
     * Starts false, so a menu built before activeListener first runs is empty. activeListener
     * calls invalidateOptionsMenu, which rebuilds the menu once the real state is known.
     */
    private var isSubscriptionActive = false
    private var isOrderSkipped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        setupObservers()
        // The safe cast gives null when the extra is missing or is not an Int, and the view model
        // then receives null.
        viewModel.setup(intent.getSerializableExtra(ARG_SUBSCRIPTION_ID) as? Int)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning result notifies the view model, whatever the request or result code. The
        // only activity started for a result here is the addresses screen.
        viewModel.onActivityResult()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Deactivate and skip actions exist only while the subscription is active. An inactive one
        // is reactivated through reactivateButton instead.
        if (isSubscriptionActive) {
            menuInflater.inflate(R.menu.subscription_details_menu, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Exactly one of skip and unskip is visible, and the choice is read from isOrderSkipped
        // each time the menu is prepared.
        menu?.findItem(R.id.skipNextCharge)?.isVisible = !isOrderSkipped
        menu?.findItem(R.id.unskipNextCharge)?.isVisible = isOrderSkipped
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through the same view model path as the back key.
            android.R.id.home -> { viewModel.onBackPressed(); true }
            R.id.deactivateSubscription -> { viewModel.deactivateClicked(); true }
            R.id.skipNextCharge -> { viewModel.skipNextChargeClicked(); true }
            R.id.unskipNextCharge -> { viewModel.unskipNextChargeClicked(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is not called, so back does not finish the activity directly. The screen closes only
     * when the view model emits closeScreenLiveEvent.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    private fun setupView() {
        binding = ActivitySubscriptionDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Inflates the binding before any view is touched. All the listeners below read binding,
        // so it must be set before observers fire.
        setupToolbar(binding.toolbar, 2131821272)
        binding.quantityLayout.setSafeOnClickListener { viewModel.editQuantityClicked() }
        binding.shippingAddressLayout.setSafeOnClickListener { viewModel.shippingAddressClicked() }
        binding.frequencyCard.setSafeOnClickListener { viewModel.editFrequencyClicked() }
        binding.saveButton.setSafeOnClickListener { viewModel.saveClicked() }
        binding.reactivateButton.setSafeOnClickListener { viewModel.reactivateClicked() }
    }

    private fun setupObservers() {
        // Each call pairs a stream with its renderer. The last two use single-event observers
        // whose listeners take no argument.
        setupObserver(viewModel.loadingLiveData to loadingListener)
        setupObserver(viewModel.subscriptionLiveData to subscriptionListener)
        setupObserver(viewModel.isSubscriptionActiveLiveData to activeListener)
        setupObserver(viewModel.isOrderSkippedLiveData to skippedListener)
        setupObserver(viewModel.addressLiveData to addressListener)
        setupObserver(viewModel.showSaveLiveData to showSaveListener)
        setupObserver(viewModel.showSubscriptionFrequenciesLiveEvent to frequenciesListener)
        setupObserver(viewModel.showQuantityLiveEvent to quantityListener)
        setupObserver(viewModel.showConfirmationLiveEvent to confirmationListener)
        setupObserver(viewModel.errorLiveEvent to errorListener)
        setupObserver(viewModel.showAddressesLiveEvent to addressesListener)
        setupSingleEventObserver(viewModel.showSubscriptionUpdatedLiveEvent to subscriptionUpdatedListener)
        setupSingleEventObserver(viewModel.closeScreenLiveEvent to closeScreenListener)
    }

    private val loadingListener: (isLoading: Boolean) -> Unit = { isLoading ->
        binding.progressIndicator.setVisible(isLoading)
    }
    /**
     * Frequency text is built only when both the plural resource and the frequency are non-null.
     * For a frequency of 2, getQuantityString(res, 2, 2) picks the plural form for 2 and fills in
     * 2; if either value is null, frequencyString is null.
     */
    private val subscriptionListener: (subscription: Subscription) -> Unit = { subscription ->
        binding.nextBillingLabel.text = getString(2131821247, subscription.queuedCharge?.userFriendlyScheduledDate())
        binding.skippedOrderLabel.text = getString(2131821270, subscription.skippedCharge?.userFriendlyScheduledDate())
        binding.nameLabel.text = subscription.productTitle?.capitalizeWords()
        binding.priceLabel.text = subscription.price?.getAsCurrency()
        binding.image.apply {
            setImageScale()
            setUrlWithOwner(this@SubscriptionDetailsActivity, subscription.imageUrl)
            setConstraintAspectRatio()
        }
        binding.quantityLabel.text = subscription.quantity.toString()

        val frequencyString = safeLet(subscription.orderIntervalUnit?.quantityStringRes, subscription.orderIntervalFrequency) { res, frequency ->
            resources.getQuantityString(res, frequency, frequency)
        }

        binding.frequency.text = getString(2131821239, frequencyString)
    }
    /**
     * Stores the flag before invalidating the menu so that onCreateOptionsMenu reads the new
     * value. It also greys or colours the labels and swaps the editing controls for the reactivate
     * button.
     */
    private val activeListener: (isActive: Boolean) -> Unit = { isActive ->
        isSubscriptionActive = isActive
        invalidateOptionsMenu()
        binding.billingLayout.setVisible(isActive)
        binding.subscriptionPausedLayout.setVisible(!isActive)

        val color = if (isActive) 2131034241 else 2131034181

        listOf(
            binding.nameLabel,
            binding.priceLabel,
            binding.shippingLabel,
            binding.shippingAddressLabel,
            binding.frequencyLabel,
            binding.frequency
        ).forEach { it.setTextResourceColor(color) }

        binding.quantityArrow.visibility = if (isActive) View.VISIBLE else View.INVISIBLE

        binding.editAddress.setVisible(isActive)
        binding.editFrequency.setVisible(isActive)
        binding.reactivateButton.setVisible(!isActive)
    }
    /**
     * Only records the flag. The menu picks it up the next time it is prepared.
     */
    private val skippedListener: (isSkipped: Boolean) -> Unit = { isSkipped ->
        binding.skippedOrderLabel.setVisible(isSkipped)
        isOrderSkipped = isSkipped
    }
    /**
     * A blank address hides the whole layout, which removes its click target for editing the
     * address.
     */
    private val addressListener: (address: String) -> Unit = { address ->
        binding.shippingAddressLayout.setVisible(!address.isBlank())
        binding.shippingAddressLabel.text = address
    }
    private val showSaveListener: (isVisible: Boolean) -> Unit = { isVisible ->
        binding.saveButton.setVisible(isVisible)
    }
    /**
     * Passes the subscription under the "subscription" key. The outcome comes back through
     * onActivityResult, which asks the view model to refresh.
     */
    private val addressesListener: (subscription: Subscription) -> Unit = { subscription ->
        val addressesIntent = Intent(this, AddressesActivity::class.java).apply {
            putExtra("subscription", subscription)
        }
        startActivityForResult(addressesIntent, 1061)
    }
    private val subscriptionUpdatedListener: () -> Unit = {
        showSuccessSnackbar(2131821277)
    }
    private val errorListener: (error: BelvirexError) -> Unit = { error ->
        showErrorSnackbar(error)
    }
    /**
     * The selected index marks the current frequency. The chosen item is handed to
     * frequencySelected.
     */
    private val frequenciesListener: (frequencyDialogData: FrequencyDialogData) -> Unit = { frequencyDialogData ->
        DialogHelper.showListPickerDialog(
            context = this,
            titleRes = 2131821262,
            list = frequencyDialogData.frequencies,
            selectedValueIndex = frequencyDialogData.selectedFrequencyIndex,
            textTransformation = { getString(2131821241, it.interval, it.unit) },
            callback = viewModel::frequencySelected
        )
    }
    /**
     * Choices are limited to the range 1 to 10 and start at the current quantity. The picked value
     * goes to quantitySelected.
     */
    private val quantityListener: (quantity: Int) -> Unit = { quantity ->
        DialogHelper.showIntegerPickerDialog(
            context = this,
            titleRes = 2131821263,
            minValue = 1,
            maxValue = 10,
            selectedValue = quantity,
            callback = viewModel::quantitySelected
        )
    }
    /**
     * The title is optional: a null titleRes gives a null title. The positive button runs the
     * action carried by the confirmation type itself.
     */
    private val confirmationListener: (confirmationType: ConfirmationDialogType) -> Unit = { confirmationType ->
        DialogHelper.showAlertDialog(
            context = this,
            title = confirmationType.titleRes?.let(this::getString),
            message = getString(confirmationType.messageRes),
            positiveButtonText = confirmationType.confirmationTextRes,
            negativeButtonText = 2131820783,
            positiveCallback = confirmationType.confirmationAction
        )
    }
    /**
     * This is the only place the activity finishes itself, so both back paths end here through the
     * view model.
     */
    private val closeScreenListener: () -> Unit = {
        finish()
    }

    companion object {
        /**
         * Key under which the launching code must put the subscription id as an Int.
         */
        private const val ARG_SUBSCRIPTION_ID = "subscription_id"
    }
}
