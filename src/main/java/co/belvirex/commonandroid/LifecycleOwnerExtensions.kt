/*
 * Attaches LiveData observers to a fragment's view lifecycle while it has a view, and to the owner
 * itself otherwise. Every form ends in the extension that takes a Pair. observingOwner is
 * @PublishedApi so the public inline functions can call it.
 */
package co.belvirex.commonandroid

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the live data of [pair] with its observer for as long as this owner lives (for a
 * fragment with a view, as long as the view lives). A null value reaches only the observer of a
 * value-less event (a live data of Unit, which SingleLiveEvent.call() and postCall() fire with
 * null), as Unit; other observers get values only.
 */
inline fun <reified T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T & Any) -> Unit>) {
    val (liveData, observer) = pair
    // A reified check of the caller's T. It is true for LiveData<Unit> and false for
    // LiveData<String>, whose null values are then dropped.
    val valueLess = Unit is T
    liveData.observe(observingOwner(this)) { value ->
        @Suppress("UNCHECKED_CAST")
        (value ?: (if (valueLess) Unit as T else null))?.let(observer)
    }
}

/**
 * The lambda is noinline because it is stored in a Pair rather than called inline.
 */
inline fun <reified T> LifecycleOwner.setupObserver(liveData: LiveData<T>, noinline observer: (T & Any) -> Unit) =
    setupObserver(liveData to observer)

/**
 * On the JVM this top-level form and the extension that takes a Pair would share one signature, so
 * it gets another name there.
 */
@JvmName("setupObserverOf")
inline fun <reified T> setupObserver(owner: LifecycleOwner, pair: Pair<LiveData<T>, (T & Any) -> Unit>) =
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

/**
 * Renamed on the JVM for the same signature clash.
 */
@JvmName("setupSingleEventObserverOf")
fun setupSingleEventObserver(owner: LifecycleOwner, pair: Pair<LiveData<*>, () -> Unit>) =
    owner.setupSingleEventObserver(pair)

/**
 * A fragment whose view exists observes through the view's lifecycle, so a destroyed view is
 * never updated.
 */
@PublishedApi
internal fun observingOwner(owner: LifecycleOwner): LifecycleOwner =
    (owner as? Fragment)?.takeIf { it.view != null }?.viewLifecycleOwner ?: owner
