/*
 * Turns off RecyclerView item animations and adds scroll callbacks.
 */
package co.belvirex.commonandroid.extensions.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Rows change without animations.
 */
fun RecyclerView.removeItemAnimator() {
    // With no animator, adapter changes show at once.
    itemAnimator = null
}

/**
 * Calls [onScrolled] with each scroll of the list (its horizontal and vertical steps in pixels).
 */
fun RecyclerView.onScrolled(onScrolled: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit) {
    // Each call adds a listener; dx and dy are the change since the last callback.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onScrolled(recyclerView, dx, dy)
    })
}
