/*
 * Shows the checkout as a list of rows rebuilt from the view model's items, and turns the view
 * model's events into dialogs, screen launches and finishing. onCreate binds the layout, wires the
 * pay button, attaches every observer and then calls setup with the payment type from the intent.
 * Screens started for a result report back through onActivityResult, which passes only the request
 * and result codes on to the view model. The card form and the change-card row write the card
 * straight to CheckoutRepository rather than through the view model.
 */
package co.belvirex.app.checkout.modules.checkout

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ActivityCheckoutBinding
import co.belvirex.app.checkout.databinding.ItemCheckoutCardBinding
import co.belvirex.app.checkout.databinding.ItemCheckoutRowBinding
import co.belvirex.app.checkout.modules.checkout.shippingMethods.ShippingMethodsBottomSheet
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.PaymentType

/**
 * The native checkout: the shopper, the shipping address and rate (or the pickup store), the card
 * and billing address, the summary, and the button that pays, as [CheckoutViewModel] drives them.
 */
class CheckoutActivity : BaseToolbarActivity() {

    companion object {
        /**
         * Extra key for the PaymentType; it is read here and passed on under the same name to
         * ProcessingActivity and the web checkout.
         */
        const val PAYMENT_TYPE_KEY = "paymentType"
        /**
         * These request codes let onActivityResult tell the sign-in, shipping address and
         * processing results apart when it hands them to the view model.
         */
        const val SIGN_IN_REQUEST_CODE = 44
        const val SHIPPING_ADDRESS_REQUEST_CODE = 1052
        const val PROCESSING_REQUEST_CODE = 1054
    }

    private lateinit var binding: ActivityCheckoutBinding
    /**
     * Created on first use from the activity's ViewModelProvider, so it outlives configuration
     * changes. It is internal, so code elsewhere in this module can reach it.
     */
    internal val viewModel: CheckoutViewModel by lazy { ViewModelProvider(this)[CheckoutViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.checkout_title)
        binding.submitButton.setOnClickListener { viewModel.submitClicked() }
        // Observers are attached before setup runs, so anything setup publishes already has a
        // listener.
        setupObservers()
        // A missing extra, or one of another type, gives null here rather than throwing.
        viewModel.setup(intent.getSerializableExtra(PAYMENT_TYPE_KEY) as? PaymentType)
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(checkoutItemsLiveData to ::renderItems)
        setupObserver(submitCheckoutEnabledLiveData to { binding.submitButton.isEnabled = it })
        setupObserver(submitButtonLabelLiveData to { binding.submitButton.setText(it) })
        setupObserver(loadingLiveData to binding.progressIndicator::setVisible)
        setupObserver(errorLiveEvent to { DialogHelper.showErrorDialog(this@CheckoutActivity, it) })
        setupObserver(shippingErrorLiveEvent to { DialogHelper.showErrorDialog(this@CheckoutActivity, it.messageRes) })
        setupObserver(showBelvirexErrorLiveEvent to {
            DialogHelper.showErrorDialog(this@CheckoutActivity, it.message ?: getString(R.string.belvirex_generic_error_message))
        })
        setupObserver(showSignInLiveEvent to {
            startForResult(AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName), SIGN_IN_REQUEST_CODE)
        })
        setupObserver(showShippingAddressLiveEvent to {
            startForResult(AddressableActivities.SHIPPING_ADDRESS_ACTIVITY.getIntentFor(packageName), SHIPPING_ADDRESS_REQUEST_CODE)
        })
        setupObserver(openShippingMethodsBottomSheetLiveEvent to {
            // The tag check keeps a repeated event from stacking a second sheet over one already
            // shown.
            if (supportFragmentManager.findFragmentByTag(ShippingMethodsBottomSheet.TAG) == null) {
                ShippingMethodsBottomSheet().show(supportFragmentManager, ShippingMethodsBottomSheet.TAG)
            }
        })
        setupObserver(startProcessingLiveEvent to {
            // The payment type carried by the event is forwarded under the same key.
            startForResult(Intent(this@CheckoutActivity, ProcessingActivity::class.java).putExtra(PAYMENT_TYPE_KEY, it), PROCESSING_REQUEST_CODE)
        })
        setupObserver(showWebCheckoutLiveEvent to ::openWebCheckout)
        setupObserver(shouldFinishActivity to { finish() })
        // Unlike shouldFinishActivity, this path reports RESULT_OK to whatever started the
        // checkout.
        setupObserver(shouldFinishActivityWithResult to {
            setResult(RESULT_OK)
            finish()
        })
        setupObserver(currencyChangedLiveEvent to {
            DialogHelper.showAlertDialog(
                this@CheckoutActivity,
                title = getString(co.belvirex.app.R.string.shipping_data_updated_cart_currency_changed_title),
                message = getString(co.belvirex.app.R.string.shipping_data_updated_cart_currency_changed_message)
            )
        })
    }

    /**
     * The web checkout is started without a request code, so its outcome never reaches
     * onActivityResult.
     */
    private fun openWebCheckout(webCheckout: CheckoutNavigation.WebCheckout) {
        startActivity(
            AddressableActivities.WEB_CHECKOUT_ACTIVITY.getIntentFor(packageName)
                .putExtra("url", webCheckout.webUrl)
                .putExtra("headers", webCheckout.webHeaders)
                .putExtra(PAYMENT_TYPE_KEY, webCheckout.paymentType)
        )
    }

    /**
     * Keeps the deprecated startActivityForResult call and its suppression in one place for the
     * three screens that report back.
     */
    @Suppress("DEPRECATION")
    private fun startForResult(intent: Intent, requestCode: Int) = startActivityForResult(intent, requestCode)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned Intent is dropped; the view model works only from the request and result
        // codes.
        viewModel.onActivityResult(requestCode, resultCode)
    }

    override fun onDestroy() {
        // A configuration change destroys the activity without finishing it, so clear runs only
        // when the checkout is really closing.
        if (isFinishing) viewModel.clear()
        super.onDestroy()
    }

    private fun renderItems(items: List<CheckoutItem>) {
        // Every emission replaces all rows, so the screen always matches the latest items in their
        // given order.
        binding.itemsContainer.removeAllViews()
        items.forEach { item ->
            when (item) {
                is CheckoutItem.Session -> addRow(
                    R.string.checkout_contact, item.email ?: getString(R.string.checkout_guest),
                    R.string.checkout_sign_in.takeIf { item.email == null }
                ) { viewModel.signInClicked() }

                is CheckoutItem.Shipping -> {
                    // A blank street line counts as no address. In that case the row offers to add
                    // one and the shipping method row is left out.
                    val address = item.address.getAddressWithName().takeIf { item.address.address.isNotBlank() }
                    addRow(R.string.checkout_shipping_address, address ?: getString(R.string.checkout_add_address), R.string.checkout_edit) {
                        viewModel.onUpdatedShippingAddressClicked()
                    }
                    if (address != null) {
                        // formatMoney drops null parts. For example, title Express with amount
                        // 9.99 and code USD gives Express USD 9.99.
                        val method = item.shippingMethod?.let { "${it.title} ${formatMoney(it.shippingRate.price?.amount, it.shippingRate.price?.currencyCode)}" }
                        addRow(R.string.checkout_shipping_method, method ?: getString(R.string.checkout_choose_shipping_method), R.string.checkout_change) {
                            viewModel.openShippingMethodsBottomSheet()
                        }
                    }
                }

                is CheckoutItem.SelectedStore -> addRow(R.string.checkout_ship_to_store, listOfNotNull(item.store.name, item.store.address).joinToString(", "))

                is CheckoutItem.CardPayment -> addCardPayment(item)

                is CheckoutItem.Payment -> addRow(R.string.checkout_payment, item.type.paymentMethod)

                is CheckoutItem.Summary -> {
                    // Subtotal, shipping, tax and total always appear, with total kept last.
                    // Discount codes appear only when the text is non-empty, and the nullable
                    // lines only when they are set.
                    addRow(co.belvirex.app.R.string.checkout_subtotal, item.subtotal)
                    addRow(co.belvirex.app.R.string.common_shipping, item.shipping)
                    addRow(co.belvirex.app.R.string.checkout_tax, item.taxes)
                    if (item.discount.isNotEmpty()) addRow(R.string.checkout_discount_codes, item.discount)
                    item.totalDiscountCodeDiscount?.let { addRow(R.string.checkout_discount_total, it) }
                    item.giftCard?.let { addRow(R.string.checkout_gift_card, it) }
                    item.totalDuties?.let { addRow(co.belvirex.app.R.string.checkout_duties, it) }
                    addRow(R.string.checkout_total, item.paymentDue)
                }
            }
        }
    }

    private fun formatMoney(amount: String?, currencyCode: String?) =
        listOfNotNull(currencyCode, amount).joinToString(" ")

    private fun addRow(titleRes: Int, value: String, actionRes: Int? = null, action: (() -> Unit)? = null) {
        // Attached to itemsContainer on inflation, so rows stack in the order addRow is called.
        val row = ItemCheckoutRowBinding.inflate(layoutInflater, binding.itemsContainer, true)
        row.rowTitle.setText(titleRes)
        row.rowValue.text = value
        // Without actionRes the button is hidden. The click listener is still set, but it does
        // nothing when action is null.
        row.rowAction.visibility = if (actionRes != null) View.VISIBLE else View.GONE
        actionRes?.let { row.rowAction.setText(it) }
        row.rowAction.setOnClickListener { action?.invoke() }
    }

    private fun addCardPayment(item: CheckoutItem.CardPayment) {
        val card = item.card
        // With no stored card the entry form is shown; once a card is stored, the same slot shows
        // it as a single row.
        if (card == null) {
            val form = ItemCheckoutCardBinding.inflate(layoutInflater, binding.itemsContainer, true)
            form.saveCardButton.setOnClickListener {
                // The number keeps digits only, so 4111 1111 1111 1111 becomes 16 digits. The
                // other fields are only trimmed, which leaves isCardComplete to reject letters in
                // them.
                val creditCard = CreditCard(
                    number = form.cardNumberInput.text.toString().filter { it.isDigit() },
                    expiryMonth = form.cardExpiryMonthInput.text.toString().trim(),
                    expiryYear = form.cardExpiryYearInput.text.toString().trim(),
                    verificationCode = form.cardCvvInput.text.toString().trim()
                )
                // For example, month 7 with year 27 and code 123 passes, while month 13 or year
                // 202 fails. Only a complete card goes to the repository.
                if (isCardComplete(creditCard)) {
                    CheckoutRepository.updateCreditCard(creditCard)
                } else {
                    // The error appears on this form only; a new render builds a fresh form.
                    form.cardErrorText.setVisible(true)
                    form.cardErrorText.setText(R.string.checkout_card_invalid)
                }
            }
        } else {
            // Only the last four digits are shown. Change stores null as the card, which is the
            // same state in which the form is shown.
            addRow(R.string.checkout_card_title, getString(R.string.checkout_card_ending, card.number.takeLast(4)), R.string.checkout_change) {
                CheckoutRepository.updateCreditCard(null)
            }
        }
        // Without a pickup store and with billing equal to shipping, the row shows the generic
        // billing label instead of an address. Otherwise it shows billingText, or a prompt when
        // that is null. Both rows open the billing address screen.
        if (!item.hasStore && item.billingEqualsShipping) {
            addRow(R.string.checkout_billing_address, getString(co.belvirex.app.R.string.common_billing_address), R.string.checkout_edit, ::openBillingAddress)
        } else {
            addRow(R.string.checkout_billing_address, item.billingText ?: getString(R.string.checkout_add_address), R.string.checkout_edit, ::openBillingAddress)
        }
    }

    private fun openBillingAddress() {
        // Started without a request code, so nothing comes back through onActivityResult.
        startActivity(AddressableActivities.BILLING_ADDRESS_ACTIVITY.getIntentFor(packageName))
    }

    /** A card number of 12 to 19 digits, a month of 1 to 12, a two- or four-digit year and a 3- or 4-digit code. */
    internal fun isCardComplete(card: CreditCard): Boolean =
        card.number.length in 12..19 &&
            card.expiryMonth.toIntOrNull() in 1..12 &&
            card.expiryYear.length in setOf(2, 4) && card.expiryYear.all { it.isDigit() } &&
            card.verificationCode.length in 3..4 && card.verificationCode.all { it.isDigit() }
}
