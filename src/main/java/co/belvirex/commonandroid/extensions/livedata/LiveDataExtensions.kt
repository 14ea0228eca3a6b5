/*
 * Derives new LiveData from existing ones with MediatorLiveData, which follows its sources only
 * while it has active observers.
 */
package co.belvirex.commonandroid.extensions.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * A LiveData of [transformation] applied to each value of this one.
 */
fun <T, R> LiveData<T>.transform(transformation: (T?) -> R?): LiveData<R> =
    MediatorLiveData<R>().apply { addSource(this@transform) { value = transformation(it) } }

/**
 * A LiveData of [transformation] applied to the latest values of this one and [other], whenever
 * either changes.
 */
fun <T, U, R> LiveData<T>.transformWith(other: LiveData<U>, transformation: (T?, U?) -> R?): LiveData<R> =
    MediatorLiveData<R>().apply {
        // Each update pairs the new value with the other's current one. If this emits 1 before
        // other has a value, the result is transformation(1, null).
        addSource(this@transformWith) { value = transformation(it, other.value) }
        addSource(other) { value = transformation(this@transformWith.value, it) }
    }

/**
 * Sets the value again, so observers redraw what changed inside it. Main thread only.
 */
fun <T> MutableLiveData<T>.refresh() {
    // Setting the same object still notifies observers.
    value = value
}
