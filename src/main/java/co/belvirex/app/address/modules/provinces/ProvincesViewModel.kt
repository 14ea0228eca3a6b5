/*
 * Keeps the picker's full province list and publishes the subset that contains the search text,
 * ignoring case. A tap is sent out once as a single event. setProvinces must come first, because
 * searches filter the stored list, which starts empty.
 */
package co.belvirex.app.address.modules.provinces

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.utils.helpers.SingleLiveEvent

/**
 * The provinces of the picker, filtered by the search text (ignoring case).
 */
class ProvincesViewModel : ViewModel() {

    private var provinces: List<String> = emptyList()
    private val _displayedProvincesLiveData = MutableLiveData<List<String>>()
    val displayedProvincesLiveData: LiveData<List<String>> = _displayedProvincesLiveData
    val provinceSelectedLiveData = SingleLiveEvent<String>()

    fun setProvinces(provinces: Array<String>) {
        this.provinces = provinces.toList()
        _displayedProvincesLiveData.value = this.provinces
    }

    fun onSearchChanged(text: String) {
        // Trimmed, case-insensitive substring match. "new" keeps "New Brunswick" and "Newfoundland
        // and Labrador", and an empty text keeps every province.
        _displayedProvincesLiveData.value = provinces.filter { it.contains(text.trim(), ignoreCase = true) }
    }

    fun onProvinceClicked(province: String) {
        provinceSelectedLiveData.value = province
    }
}

/**
 * Scoped to the dialog fragment, so the list and filter survive configuration changes of the
 * dialog.
 */
internal fun ProvincesDialogFragment.createProvincesViewModel(): ProvincesViewModel =
    ViewModelProvider(this)[ProvincesViewModel::class.java]
