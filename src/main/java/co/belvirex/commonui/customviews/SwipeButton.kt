package co.belvirex.commonui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A button drawn behind a swiped list row: an icon on a coloured background. A tap inside it
 * calls [listener] with the row's adapter position.
 */
class SwipeButton(
    context: Context,
    @DrawableRes drawableRes: Int,
    @ColorRes backgroundColorRes: Int,
    private val listener: (Int) -> Unit
) {
    private val icon = ContextCompat.getDrawable(context, drawableRes)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, backgroundColorRes) }
    private var bounds: RectF? = null
    private var position = -1

    /**
     * Draws the button into [rect] for the row at [position].
     */
    fun draw(canvas: Canvas, rect: RectF, position: Int) {
        canvas.drawRect(rect, paint)
        icon?.let {
            val left = (rect.centerX() - it.intrinsicWidth / 2f).toInt()
            val top = (rect.centerY() - it.intrinsicHeight / 2f).toInt()
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            it.draw(canvas)
        }
        bounds = rect
        this.position = position
    }

    /**
     * True when ([x], [y]) falls inside the button as last drawn; the listener then runs.
     */
    fun onClick(x: Float, y: Float): Boolean {
        if (bounds?.contains(x, y) != true) return false
        listener(position)
        return true
    }
}
