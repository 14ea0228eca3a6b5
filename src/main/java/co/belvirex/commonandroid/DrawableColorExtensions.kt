/*
 * Tints drawables from colour strings.
 */
package co.belvirex.commonandroid

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import co.belvirex.commonandroid.extensions.strings.asColor

/**
 * Tints the drawable with the colour that [color] names; an unparsable colour leaves it as it is.
 */
fun Drawable.setColor(color: String) {
    // DrawableCompat.setTint also works on platform versions without built-in drawable tinting.
    color.asColor?.let { DrawableCompat.setTint(this, it) }
}
