/*
 * Fades views in and out over 300 ms.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View

private const val ANIMATION_DURATION = 300L

/**
 * Shows the view, fading it in.
 */
fun View.expandAnimation() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(ANIMATION_DURATION).withEndAction(null)
}

/**
 * Fades the view out, then hides it.
 */
fun View.collapseAnimation() {
    // GONE is set only when the fade ends normally, because ViewPropertyAnimator skips the end
    // actions of cancelled animations.
    animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction { visibility = View.GONE }
}
