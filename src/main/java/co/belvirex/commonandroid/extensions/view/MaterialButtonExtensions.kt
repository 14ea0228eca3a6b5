/*
 * Sets a MaterialButton's fill and ripple to one colour.
 */
package co.belvirex.commonandroid.extensions.view

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import com.google.android.material.button.MaterialButton

/** Tints the button's background and its touch ripple with [color]. */
fun MaterialButton.updateRippleTint(@ColorInt color: Int) {
    // valueOf gives one colour for every state, pressed and disabled included.
    backgroundTintList = ColorStateList.valueOf(color)
    rippleColor = ColorStateList.valueOf(color)
}
