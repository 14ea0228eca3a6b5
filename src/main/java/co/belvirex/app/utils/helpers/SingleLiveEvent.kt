package co.belvirex.app.utils.helpers

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import co.belvirex.utilities.Logger

import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that will only notify listeners once whenever the value changes.
 *
 * This is for when you need a way to use LiveData for Events, so that you don't need to reset any
 * values with some hacky technique, like setting it back to be null.
 *
 * Example:
 * ```
 * class MyViewModel : ViewModel() {
 *     val single = SingleLiveEvent<SomeType>()
 *
 *     // Whenever this function is called, it will trigger the listener
 *     // from `myActivity.single`
 *     // Only one observer will be notified.
 *     fun triggerAction() {
 *         single.value = SomeType()
 *         single.call()
 *         single.postCall()
 *     }
 * }
 *
 * class MyActivity : BelvirexActivity() {
 *     viewModel.single.observe {
 *         // Always gets triggered once and only once whenever `viewModel.single.value = ...` is used.
 *     }
 * }
 * ```
 * See [`setValue`], [`call`], or [`postCall`] for more details
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    /**
     * True between a set and its single delivery; cleared atomically so only one observer callback
     * consumes each value.
     */
    private val pending = AtomicBoolean(false)
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // The warning fires only when an observer is already active; every observer is still
        // registered, but the first to consume the pending flag receives the value.
        if (hasActiveObservers()) {
            Logger.logWarning(
                TAG,
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        // Observe the internal MutableLiveData
        super.observe(owner, { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    /**
     * The flag is set before super.setValue, so observers dispatched synchronously inside the call
     * already see it.
     */
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        setValue(null)
    }

    /**
     * Posts a null value to the observers of this [SingleLiveEvent] from a worker thread.
     * The observers are notified on the main thread.
     *
     * This will cause the value to be null in any situation.
     */
    @WorkerThread
    fun postCall() {
        // postValue runs setValue on the main thread later, so pending is set then; several posts
        // before it runs collapse into one delivery.
        postValue(null)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
