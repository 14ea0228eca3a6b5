package co.belvirex.commonandroid.extensions.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Sets the value again, so observers redraw what changed inside it. Main thread only.
 */
fun <T> MutableLiveData<T>.refresh() {
    value = value
}
