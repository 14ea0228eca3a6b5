/*
 * Loads the SMS opt-in settings when the view model is created and publishes the results through
 * live data for the screen to observe: the details, one-off errors, and a ready-to-send SMS
 * intent. fetchSmsOptInInfo runs the load on viewModelScope between showLoading and hideLoading.
 * buildSmsOptInInfo posts details only when the repository reports the feature as enabled, so a
 * disabled feature leaves smsOptInLiveData unset and raises no error. A failure is logged and
 * rethrown as FetchFailedException with a localized message, which the coroutine then turns into
 * an errorLiveData event. createSmsIntent does not depend on the fetch.
 */
package co.belvirex.app.smsoptin

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.smsoptin.data.SmsOptInRepository
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import kotlinx.coroutines.launch

class SmsOptInViewModel(
    private val logger: LogInterface = Logger,
    private val smsOptInRepository: SmsOptInRepositoryInterface = SmsOptInRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    val smsOptInLiveData = MutableLiveData<AttentiveIntegration>()
    val errorLiveData = SingleLiveEvent<BelvirexError>()
    val sendSmsLiveEvent = SingleLiveEvent<Intent>()

    init {
        fetchSmsOptInInfo()
    }

    private fun fetchSmsOptInInfo() {
        showLoading()
        viewModelScope.launch {
            // The catch does not rethrow, so hideLoading below runs after a success and after a
            // caught failure.
            try {
                buildSmsOptInInfo()
            } catch (ex: java.lang.Exception) {
                val error = BelvirexError(ex.message)
                errorLiveData.postValue(error)
            }
            hideLoading()
        }
    }

    /**
     * Returns null when the feature is disabled, which makes buildSmsOptInInfo post nothing.
     */
    private fun fetchSmsInfoDetails() = try {
        if (smsOptInRepository.isEnabled) {
            smsOptInRepository.getSmsOptInDetails()
        } else {
            null
        }
    } catch (ex: Exception) {
        logger.logError(TAG, "Error loading SmsOptIn: ${ex.message}", ex)
        throw AsyncException.FetchFailedException(
            resourceRepository.getString(R.string.retrieving_failed)
        )
    }

    /**
     * Any exception is logged again and replaced by a new FetchFailedException with the same
     * localized message, including one already thrown by fetchSmsInfoDetails.
     */
    private fun buildSmsOptInInfo() = try {
        fetchSmsInfoDetails()?.let { smsOptInDetails ->
            smsOptInLiveData.postValue(smsOptInDetails)
        }
    } catch (ex: Exception) {
        logger.logError(TAG, "Error loading SmsOptIn: ${ex.message}", ex)
        throw AsyncException.FetchFailedException(
            resourceRepository.getString(R.string.retrieving_failed)
        )
    }

    /**
     * The phone number is appended to the scheme as it is, so "12345" becomes the URI smsto:12345,
     * and the message goes into the sms_body extra.
     */
    fun createSmsIntent(optPhoneNumber: String, optMessage: String) {
        val smsToUri = "${SMS_DATA}${optPhoneNumber}"
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(smsToUri)
            putExtra(SMS_EXTRA_BODY, optMessage)
        }
        sendSmsLiveEvent.postValue(smsIntent)
    }

    companion object {
        private const val SMS_DATA = "smsto:"
        private const val SMS_EXTRA_BODY = "sms_body"
    }
}
