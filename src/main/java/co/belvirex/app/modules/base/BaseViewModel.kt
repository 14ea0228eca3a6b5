/*
 * Shared view-model state for screens: a loading flag plus one-shot events for generic, text,
 * resource and error-then-dismiss messages, which the UI observes. Every post uses postValue, so
 * these helpers can be called from background threads and the values arrive on the main thread.
 * Several quick posts to the same LiveData may merge into the last value.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.navigation.MainNavigator
import java.util.HashMap

open class BaseViewModel : ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    val showGenericErrorLiveEvent = SingleLiveEvent<Int>()
    val showErrorLiveEvent = SingleLiveEvent<String>()
    val showErrorResLiveEvent = SingleLiveEvent<Int>()
    val showErrorAndDismissLiveEvent = SingleLiveEvent<Int>()

    protected open fun showLoading() {
        loadingLiveData.postValue(true)
    }

    protected open fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    protected fun showGenericError() {
        showGenericErrorLiveEvent.postValue(R.string.common_something_went_wrong)
    }

    protected fun showErrorAndDismiss(@StringRes errorRes: Int) {
        showErrorAndDismissLiveEvent.postValue(errorRes)
    }

    protected fun showError(errorMessage: String) {
        showErrorLiveEvent.postValue(errorMessage)
    }

    protected fun showError(@StringRes errorRes: Int) {
        showErrorResLiveEvent.postValue(errorRes)
    }

    protected fun isOpenedFromPushNotification() =  PreferencesHelper.getInstance().isLaunchedFromPushNotification

    /**
     * The base version acts only when the app was launched from a push notification. It opens the
     * main activity, finishes this one, and clears the flag so later back presses are not
     * redirected.
     */
    open fun onBackPressed(activity: Activity) {
        if(isOpenedFromPushNotification()) {
            MainNavigator.openMainActivity(activity, HashMap())
            activity.finish()

            PreferencesHelper.getInstance().isLaunchedFromPushNotification = false
        }
    }


}
