/*
 * Holds the state of an address form for BaseAddressActivity and leaves where the address comes
 * from, and how it is saved, to subclasses. countrySelected publishes the province list and field
 * kind from CountryProvinces. onSaveClicked publishes the set of empty required fields and calls
 * saveAddress only when that set is empty. checkEmailField, set through setCheckEmailField,
 * decides both whether email is required and whether updateContactEmail sends it. Loading, error
 * and success updates use postValue and postCall, so coroutine code can call them from any thread.
 */
package co.belvirex.app.address.modules.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.utils.enums.AddressField
import co.belvirex.app.address.utils.enums.ProvinceFieldType
import co.belvirex.app.address.utils.helpers.CountryProvinces
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

/**
 * An address form: the address it starts from ([getAddressLiveData]), the provinces of the chosen
 * country, the check of the required fields, and saving ([saveAddress]) once they are filled in.
 */
abstract class BaseAddressViewModel(
    protected val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    protected val logger: LogInterface = Logger,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    val toolbarTitleLiveData = MutableLiveData<Int>()
    val buttonTextLiveData = MutableLiveData<Int>()
    val provincesLiveData = MutableLiveData<List<String>>()
    val provinceFieldTypeLiveData = MutableLiveData<ProvinceFieldType?>()
    val fieldErrorsLiveData = MutableLiveData<Set<AddressField>>()
    val errorLiveEvent = SingleLiveEvent<Int>()
    val updateAddressSuccessLiveEvent = SingleLiveEvent<Unit>()

    /** The signed-in customer's email, to fill in when the form asks for one. */
    val customerEmailLiveData = MutableLiveData<String?>()

    /**
     * The activity reads this once, through asksForEmail, during its onCreate. A subclass must
     * therefore set it in its init to affect the field's visibility; it defaults to false.
     */
    private var checkEmailField = false

    /** True when the form asks for an email (the checkout's contact email). */
    val asksForEmail: Boolean
        get() = checkEmailField

    abstract fun getAddressLiveData(): LiveData<CheckoutAddress>

    abstract fun saveAddress(address: CheckoutAddress)

    protected fun setCheckEmailField(shouldCheck: Boolean) {
        checkEmailField = shouldCheck
    }

    /**
     * Runs in viewModelScope. Posts null when no user is returned, and a thrown exception is only
     * logged, leaving the email unset.
     */
    protected fun checkForAuthenticatedUser() {
        viewModelScope.launch {
            try {
                customerEmailLiveData.postValue(userRepository.getUser()?.email)
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@BaseAddressViewModel), "No customer for the address form", e)
            }
        }
    }

    /** The country changed: its provinces (if any) are offered. */
    fun countrySelected(countryCode: String) {
        val countryProvinces = CountryProvinces.of(countryCode)
        // A country missing from the table, such as "FR", gives a null field type and an empty
        // list. The activity then hides the province field.
        provinceFieldTypeLiveData.value = countryProvinces?.first
        provincesLiveData.value = countryProvinces?.second.orEmpty()
    }

    /** Saves [address] when every required field is filled in; otherwise marks the empty ones. */
    fun onSaveClicked(address: CheckoutAddress) {
        val missing = findMissingFields(address)
        // The set is published even when empty, which clears the marks left by an earlier failed
        // attempt.
        fieldErrorsLiveData.value = missing
        if (missing.isEmpty()) saveAddress(address)
    }

    /**
     * Blank counts as missing. Province is required only for countries with a list: "US" with no
     * province adds PROVINCE, while "FR" never does. Phone is required only when the theme option
     * is true, so null themeOptions means not required. Email is required only when
     * checkEmailField is set.
     */
    internal fun findMissingFields(address: CheckoutAddress): Set<AddressField> = buildSet {
        if (address.firstName.isNullOrBlank()) add(AddressField.FIRST_NAME)
        if (address.lastName.isNullOrBlank()) add(AddressField.LAST_NAME)
        if (address.address1.isNullOrBlank()) add(AddressField.ADDRESS1)
        if (address.city.isNullOrBlank()) add(AddressField.CITY)
        if (address.countryCode.isBlank()) add(AddressField.COUNTRY)
        if (CountryProvinces.of(address.countryCode) != null && address.province.isNullOrBlank()) add(AddressField.PROVINCE)
        if (address.zip.isNullOrBlank()) add(AddressField.ZIP)
        if (BelvirexConfiguration.themeOptions?.isPhoneNumberRequired == true && address.phone.isNullOrBlank()) add(AddressField.PHONE)
        if (checkEmailField && address.email.isNullOrBlank()) add(AddressField.EMAIL)
    }

    /** The billing address was kept (with the contact email that the form asked for): [viewModel]'s form is done. */
    protected suspend fun saveBillingAddress(address: CheckoutAddress, viewModel: BaseAddressViewModel) {
        logger.logInfo(Logger.getTAG(viewModel), "Billing address set in ${address.countryCode}")
        try {
            // The contact email is sent first. If that throws, no success event is posted, and
            // onError hides loading and shows the generic message.
            updateContactEmail(address)
            viewModel.onUpdateAddressSuccess()
        } catch (e: Exception) {
            onError(e)
        }
    }

    /** The email that the form asked for becomes the checkout's contact email. */
    protected suspend fun updateContactEmail(address: CheckoutAddress) {
        // Makes no call when the form does not ask for an email or the email is null.
        if (checkEmailField) address.email?.let { checkoutRepository.updateEmail(it) }
    }

    protected fun showLoading() {
        loadingLiveData.postValue(true)
    }

    protected fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    protected fun onUpdateAddressSuccess() {
        // Loading is hidden before the success event, so the screen does not close with the
        // indicator still showing.
        hideLoading()
        updateAddressSuccessLiveEvent.postCall()
    }

    protected fun onError(exception: Exception? = null) {
        // With no exception there is nothing to log, and the user still sees the generic message.
        // A null message is logged as "".
        exception?.let { logger.logError(Logger.getTAG(this), it.message.orEmpty(), it) }
        hideLoading()
        errorLiveEvent.postValue(R.string.belvirex_generic_error_message)
    }
}
