/*
 * Colour helpers for views and drawables, from luminance checks to tints and colour filters.
 */
package co.belvirex.commonandroid

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import co.belvirex.commonandroid.extensions.strings.asColor

/**
 * True when this colour is dark enough to need light content on it (luminance below one half).
 */
fun @receiver:ColorInt Int.isDark(): Boolean = ColorUtils.calculateLuminance(this) < 0.5

/**
 * Tints the image with the colour that [color] names; an unparsable colour leaves it as it is.
 */
fun ImageView.setColor(color: String) {
    // setColorFilter with a single colour uses SRC_ATOP, so transparent pixels stay transparent.
    color.asColor?.let { setColorFilter(it) }
}

fun TextView.setTextResourceColor(@ColorRes colorRes: Int) {
    // ContextCompat.getColor resolves the resource with the view's context theme on every API
    // level.
    setTextColor(ContextCompat.getColor(context, colorRes))
}


/** Colours the drawable's shape with [color], keeping its transparency. */
fun Drawable.setBlendSrcAtopColor(@ColorInt color: Int) {
    // A grey icon filtered with red turns red wherever it is opaque.
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
