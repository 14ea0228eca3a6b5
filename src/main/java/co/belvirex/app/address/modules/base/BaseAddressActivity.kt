/*
 * Runs an address form screen for whichever BaseAddressViewModel a subclass supplies. onCreate
 * inflates the layout, fills the country spinner, wires the province field to the picker dialog
 * and then subscribes to the view model's LiveData. A country choice goes to
 * viewModel.countrySelected, which publishes that country's provinces. Those provinces show or
 * hide the province field, and a choice made in ProvincesDialogFragment comes back through
 * onProvinceSelected. Save packs the fields into a CheckoutAddress for onSaveClicked. Empty
 * required fields come back as a set and are marked, and the success event closes the screen with
 * RESULT_OK.
 */
package co.belvirex.app.address.modules.base

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.R
import co.belvirex.app.address.databinding.ActivityAddressBinding
import co.belvirex.app.address.modules.provinces.ProvincesDialogFragment
import co.belvirex.app.address.utils.customviews.AddressFieldView
import co.belvirex.app.address.utils.enums.AddressField
import co.belvirex.app.address.utils.enums.ProvinceFieldType
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import java.util.Locale

/**
 * An address form screen: names, street, city, country (with its provinces, picked from a list),
 * postal code and phone; saving checks the required fields first and marks the empty ones.
 */
abstract class BaseAddressActivity : BaseToolbarActivity(), ProvincePickerListener {

    abstract val viewModel: BaseAddressViewModel
    protected lateinit var binding: ActivityAddressBinding

    /** Every country, by its name in the device's language. */
    private val countryCodes: List<String> = Locale.getISOCountries().sortedBy { Locale("", it).displayCountry }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupCountries()
        setupAddressFieldsFocus()
        setupObservers()
        // The email field's visibility is read once from asksForEmail. showFieldErrors can still
        // reveal the field later when EMAIL is reported missing.
        binding.emailField.setVisible(viewModel.asksForEmail)
        binding.saveButton.setText(R.string.address_save)
        binding.saveButton.setOnClickListener { viewModel.onSaveClicked(readAddress()) }
    }

    /**
     * Returns the activity-scoped instance of VM, creating it on first use. Because the type is
     * reified, a subclass can write createViewModel<SomeViewModel>() without passing a class
     * object.
     */
    inline fun <reified VM : ViewModel> createViewModel(): VM = ViewModelProvider(this)[VM::class.java]

    protected fun setupToolbar(@StringRes titleRes: Int) = setupToolbar(binding.toolbar, titleRes)

    open fun setupAddressFieldsFocus() {
        // The current province list is read at tap time. The dialog opens only when that list is
        // not empty and no dialog with the same tag is already shown, so quick double taps do not
        // stack two pickers.
        binding.provinceField.setOnClickListener {
            val provinces = viewModel.provincesLiveData.value.orEmpty()
            if (provinces.isNotEmpty() && supportFragmentManager.findFragmentByTag(ProvincesDialogFragment.TAG) == null) {
                ProvincesDialogFragment.newInstance(provinces).show(supportFragmentManager, ProvincesDialogFragment.TAG)
            }
        }
    }

    override fun onProvinceSelected(province: String) {
        binding.provinceField.setText(province)
        // The field now holds a value, so any earlier "required" mark is removed.
        binding.provinceField.error = null
    }

    private fun setupCountries() {
        binding.countrySpinner.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, countryCodes.map { Locale("", it).displayCountry }
        )
        // Preselects the device's region when it is among the ISO codes. Otherwise the spinner
        // keeps its first entry.
        selectCountry(Locale.getDefault().country)
        binding.countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Maps the spinner position back to a code. For example, the row showing Canada
                // yields "CA", and the view model then offers Canada's provinces.
                viewModel.countrySelected(countryCodes[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // Reports the starting country directly, so the province list and hint are set without
        // waiting for the spinner listener to fire.
        viewModel.countrySelected(selectedCountryCode())
    }

    private fun selectCountry(countryCode: String?) {
        // indexOf returns -1 for a null or unknown code. In that case the selection is left
        // unchanged.
        countryCodes.indexOf(countryCode).takeIf { it >= 0 }?.let { binding.countrySpinner.setSelection(it) }
    }

    /**
     * Yields "" when the spinner has no valid position. findMissingFields then reports COUNTRY.
     */
    private fun selectedCountryCode(): String = countryCodes.getOrElse(binding.countrySpinner.selectedItemPosition) { "" }

    private fun setupObservers() = with(viewModel) {
        setupObserver(getAddressLiveData() to ::fillAddress)
        setupObserver(customerEmailLiveData to {
            // The customer's email fills the field only while it is empty, so text the user typed
            // or an address email is not replaced.
            if (binding.emailField.text.isNullOrEmpty()) binding.emailField.setText(it)
        })
        setupObserver(provincesLiveData to {
            // Countries without provinces hide the field, and readAddress then sends no province.
            // A province that is not in the new list is cleared: switching from "US" to "CA" drops
            // "Texas".
            binding.provinceField.setVisible(it.isNotEmpty())
            if (binding.provinceField.text.toString() !in it) binding.provinceField.setText("")
        })
        setupObserver(provinceFieldTypeLiveData to { type: ProvinceFieldType -> binding.provinceField.setHint(type.nameRes) })
        setupObserver(fieldErrorsLiveData to ::showFieldErrors)
        setupObserver(loadingLiveData to binding.progressIndicator::setVisible)
        setupObserver(errorLiveEvent to { DialogHelper.showErrorDialog(this@BaseAddressActivity, it) })
        setupObserver(toolbarTitleLiveData to { supportActionBar?.setTitle(it) })
        setupObserver(buttonTextLiveData to { binding.saveButton.setText(it) })
        // A single event, so the result is set and the screen finishes once, not again when
        // observers re-attach.
        setupSingleEventObserver(updateAddressSuccessLiveEvent to {
            setResult(RESULT_OK)
            finish()
        })
    }

    private fun fillAddress(address: CheckoutAddress) = with(binding) {
        firstNameField.setText(address.firstName)
        lastNameField.setText(address.lastName)
        address1Field.setText(address.address1)
        address2Field.setText(address.address2)
        cityField.setText(address.city)
        zipCodeShippingField.setText(address.zip)
        phoneField.setText(address.phone)
        // An address without an email leaves the field alone, keeping any email already filled in
        // from the customer or by typing.
        if (!address.email.isNullOrEmpty()) emailField.setText(address.email)
        // The country is pushed to the view model before the province text is written. The
        // provinces observer, which clears text missing from the new list, therefore runs before
        // the stored province is set and cannot wipe it.
        address.safeCountryCode()?.let {
            selectCountry(it)
            viewModel.countrySelected(it)
        }
        provinceField.setText(address.province)
    }

    private fun readAddress(): CheckoutAddress = with(binding) {
        val countryCode = selectedCountryCode()
        CheckoutAddress(
            firstName = firstNameField.value(),
            lastName = lastNameField.value(),
            address1 = address1Field.value(),
            address2 = address2Field.value(),
            city = cityField.value(),
            province = provinceField.value().takeIf { provinceField.visibility == View.VISIBLE },
            country = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH),
            countryCode = countryCode,
            zip = zipCodeShippingField.value(),
            phone = phoneField.value(),
            email = emailField.value()
        )
    }

    /**
     * Trims the text and turns a blank field into null. For example, "  Main St " becomes "Main
     * St", and "   " becomes null.
     */
    private fun AddressFieldView.value(): String? = text?.toString()?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Every mapped field gets its mark set or removed on each call, so fields fixed since the last
     * save lose their error. COUNTRY has no view here and is never marked.
     */
    private fun showFieldErrors(missing: Set<AddressField>) = with(binding) {
        val required = getString(R.string.address_field_required)
        mapOf(
            AddressField.FIRST_NAME to firstNameField, AddressField.LAST_NAME to lastNameField,
            AddressField.ADDRESS1 to address1Field, AddressField.CITY to cityField,
            AddressField.PROVINCE to provinceField, AddressField.ZIP to zipCodeShippingField,
            AddressField.PHONE to phoneField, AddressField.EMAIL to emailField
        ).forEach { (field, view) ->
            view.error = if (field in missing) required else null
            // A missing email can belong to a field that started hidden, so the field is shown to
            // make its error visible.
            if (field == AddressField.EMAIL && field in missing) view.setVisible(true)
        }
    }
}
