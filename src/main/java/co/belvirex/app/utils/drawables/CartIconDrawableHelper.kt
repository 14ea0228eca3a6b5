/*
 * Draws the cart icon as two layers: the configured cart drawable, or the default bag when none is
 * set, with a badge drawable painted over it in the same bounds. The badge draws a red circle
 * holding the count in white text scaled by screen density, and draws nothing when the count is
 * zero or less.
 */
package co.belvirex.app.utils.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.cartIcon
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Builds the cart icon: the theme's cart with a round badge of the number of products in it (no badge
 * when the cart is empty).
 */
class CartIconDrawableHelper {

    fun build(context: Context, productCount: Int): Drawable {
        // mutate gives this icon its own drawable state, so tinting it leaves other users of the
        // same resource unchanged.
        val cart = ContextCompat.getDrawable(context, BelvirexConfiguration.app?.cartIcon ?: R.drawable.menu_icon_bag)!!.mutate()
        return LayerDrawable(arrayOf(cart, CountBadgeDrawable(productCount, context.resources.displayMetrics.density)))
    }

    /**
     * The count in a filled circle at the icon's top right corner.
     */
    private class CountBadgeDrawable(private val count: Int, density: Float) : Drawable() {

        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 9 * density
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            if (count <= 0) return
            // The radius is a quarter of the width, so the circle spans half the icon; a 96 px
            // wide icon gets a 24 px radius centred 24 px in from the right and 24 px down from
            // the top.
            val radius = bounds.width() / 4f
            val centerX = bounds.right - radius
            val centerY = bounds.top + radius
            canvas.drawCircle(centerX, centerY, radius, circlePaint)
            // Subtracting half of descent plus ascent from the centre line centres the digits
            // vertically in the circle.
            canvas.drawText(count.toString(), centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            circlePaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circlePaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
