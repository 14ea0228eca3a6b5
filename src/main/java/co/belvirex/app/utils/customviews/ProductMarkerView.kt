/*
 * Gives the view an oval background with a translucent fill and a colored stroke. On request, it
 * runs an endless scale pulse about its center.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * A round marker on a photo that pulses once [startAnimation] is called.
 */
class ProductMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    init {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(MARKER_COLOR)
            // setStroke takes pixels, so STROKE_WIDTH is 4 px, not dp, on every screen density.
            setStroke(STROKE_WIDTH, STROKE_COLOR)
        }
    }

    fun startAnimation() {
        // Shadows nothing: the no-argument overload builds the pulse and hands it to
        // View.startAnimation(Animation).
        startAnimation(
            ScaleAnimation(1f, PULSE_SCALE, 1f, PULSE_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = PULSE_DURATION
                repeatMode = Animation.REVERSE
                // With reverse and infinite repeats, it runs 700 ms down and 700 ms up until the
                // animation is cleared.
                repeatCount = Animation.INFINITE
            }
        )
    }

    private companion object {
        /**
         * The colors are ARGB Long literals beyond Int's range, so toInt keeps their bit pattern
         * as an Int color.
         */
        const val MARKER_COLOR = 0x99FFFFFF.toInt()
        const val STROKE_COLOR = 0xFF1E88E5.toInt()
        const val STROKE_WIDTH = 4
        const val PULSE_SCALE = 0.8f
        const val PULSE_DURATION = 700L
    }
}
