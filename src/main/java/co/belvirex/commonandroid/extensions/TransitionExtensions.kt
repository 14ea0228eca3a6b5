/*
 * Runs a relayout and a callback once when a transition ends.
 */
package co.belvirex.commonandroid.extensions

import android.view.View
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/**
 * When this transition next ends (or is cancelled), lays [view] out again and runs [onEnd].
 */
fun Transition.updateLayoutOnTransitionEnd(view: View, onEnd: () -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            // Removing itself first makes the listener fire only once.
            transition.removeListener(this)
            view.requestLayout()
            onEnd()
        }

        // A cancelled transition takes the same path, so onEnd still runs.
        override fun onTransitionCancel(transition: Transition) = onTransitionEnd(transition)
    })
}
