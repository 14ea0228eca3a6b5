package co.belvirex.commonandroid

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the live data of [pair] with its observer for as long as this owner lives (for a
 * fragment with a view, as long as the view lives). Null values are not passed on.
 */
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T & Any) -> Unit>) {
    val (liveData, observer) = pair
    liveData.observe(observingOwner(this)) { value -> value?.let(observer) }
}

fun <T> LifecycleOwner.setupObserver(liveData: LiveData<T>, observer: (T & Any) -> Unit) =
    setupObserver(liveData to observer)

@JvmName("setupObserverOf")
fun <T> setupObserver(owner: LifecycleOwner, pair: Pair<LiveData<T>, (T & Any) -> Unit>) =
    owner.setupObserver(pair)

/**
 * Runs the observer of [pair] each time its live data fires, whatever the value (also null, as
 * SingleLiveEvent.call() sends).
 */
fun LifecycleOwner.setupSingleEventObserver(pair: Pair<LiveData<*>, () -> Unit>) {
    val (liveData, observer) = pair
    liveData.observe(observingOwner(this)) { observer() }
}

fun LifecycleOwner.setupSingleEventObserver(liveData: LiveData<*>, observer: () -> Unit) =
    setupSingleEventObserver(liveData to observer)

@JvmName("setupSingleEventObserverOf")
fun setupSingleEventObserver(owner: LifecycleOwner, pair: Pair<LiveData<*>, () -> Unit>) =
    owner.setupSingleEventObserver(pair)

/**
 * A fragment whose view exists observes through the view's lifecycle, so a destroyed view is
 * never updated.
 */
private fun observingOwner(owner: LifecycleOwner): LifecycleOwner =
    (owner as? Fragment)?.takeIf { it.view != null }?.viewLifecycleOwner ?: owner
