/*
 * Adapts NestedScrollView's scroll listener to a callback of vertical offsets.
 */
package co.belvirex.commonandroid.extensions

import androidx.core.widget.NestedScrollView

/**
 * Calls [onScrolled] with each scroll of the view: its new and its previous vertical offset.
 */
fun NestedScrollView.onScrolled(onScrolled: (scrollY: Int?, oldScrollY: Int?) -> Unit) {
    // Replaces any listener set before; the view and the horizontal offsets are dropped.
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        onScrolled(scrollY, oldScrollY)
    })
}
