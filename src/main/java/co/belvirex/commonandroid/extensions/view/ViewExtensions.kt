package co.belvirex.commonandroid.extensions.view

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Hidden, but still taking its space in the layout.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}
