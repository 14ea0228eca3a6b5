/*
 * View helpers for visibility, inflation, debounced clicks and sizing by width. The sizing helpers
 * replace layoutParams, building plain ViewGroup.LayoutParams when the view has none. They take
 * widths from the view, its parent or the screen.
 */
package co.belvirex.commonandroid.extensions.view

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Hidden, but still taking its space in the layout.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Visible when [isVisible], otherwise gone.
 */
fun View.setVisible(isVisible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view frees its space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Inflates [layoutRes] with this group as its parent, without attaching it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * A click listener that ignores clicks coming within [interval] ms of the last one it let through,
 * so a double tap does not run the action twice.
 */
fun View.setSafeOnClickListener(interval: Long = SAFE_CLICK_INTERVAL, onSafeClick: (View) -> Unit) {
    // Kept per listener: each call holds its own last time inside the closure.
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A dropped click leaves the time unchanged. With 1000 ms, taps at 0, 600 and 1100 ms run
        // at 0 and 1100.
        if (lastClickTime?.let { now - it < interval } == true) return@setOnClickListener
        lastClickTime = now
        onSafeClick(it)
    }
}

private const val SAFE_CLICK_INTERVAL = 1000L

/**
 * The width of the screen in pixels.
 */
fun View.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * Makes the view's height [multiplier] times its width (the parent's width while the view has
 * none yet).
 */
fun View.setMultiplier(multiplier: Float) {
    // A view of width 0 in a 360 px parent with multiplier 1.5 gets height 540; the screen width
    // is the last fallback.
    val width = if (width > 0) width else (parent as? View)?.width?.takeIf { it > 0 } ?: getScreenWidth()
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).apply {
        height = (width * multiplier).toInt()
    }
}

/**
 * Makes the view half the screen wide (a cell of a two-column grid).
 */
fun View.setWidthAsHalf() = setWidthPercentage(50)

/**
 * Makes the view [percentage] % of the screen wide.
 */
fun View.setWidthPercentage(percentage: Int) {
    // Integer maths rounds down: 50 % of 1081 px is 540 px.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
        width = getScreenWidth() * percentage / 100
    }
}
