/*
 * Keeps a product's description HTML for the description screen. The screen gets this view model
 * through the extension below, calls setup and then observes htmlLiveData.
 */
package co.belvirex.app.productdetails.modules.description

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Hands the description screen the product's description HTML.
 */
class ProductDescriptionViewModel : ViewModel() {

    private val html = MutableLiveData<String>()
    val htmlLiveData: LiveData<String> = html

    /** A missing description shows an empty page. */
    fun setup(descriptionHtml: String?) {
        html.value = descriptionHtml.orEmpty()
    }
}

/**
 * Scoped to the activity, so the same instance and its HTML survive a configuration change.
 */
fun ProductDescriptionActivity.productDescriptionViewModel(): ProductDescriptionViewModel =
    ViewModelProvider(this)[ProductDescriptionViewModel::class.java]
