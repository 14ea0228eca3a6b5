/*
 * Converts between dp and pixels with the screen density of a context.
 */
package co.belvirex.commonandroid.helpers

import android.content.Context
import android.util.TypedValue

/**
 * At density 2.0, 16 dp is 32 px and 32 px is 16 dp; results are not rounded.
 */
object DimensionHelper {

    /**
     * [dp] in pixels at the screen density of [context].
     */
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * [px] pixels in dp at the screen density of [context].
     */
    fun convertPixelToDp(px: Float, context: Context): Float =
        px / context.resources.displayMetrics.density
}
