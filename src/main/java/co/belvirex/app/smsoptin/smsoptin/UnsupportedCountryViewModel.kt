/*
 * Keeps the apology for the unsupported country page in LiveData; init uses setValue, so it must
 * run on the main thread, and observers receive the latest value.
 */
package co.belvirex.app.smsoptin.smsoptin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

class UnsupportedCountryViewModel : ViewModel() {

    private val apologyMutableLiveData = MutableLiveData<SmsOptInApology>()
    val apologyLiveData: LiveData<SmsOptInApology> = apologyMutableLiveData

    fun init(smsOptInApology: SmsOptInApology) {
        apologyMutableLiveData.value = smsOptInApology
    }
}
