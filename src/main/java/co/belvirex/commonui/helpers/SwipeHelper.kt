/*
 * ItemTouchHelper reports left swipes, and onChildDraw clamps the row's slide to the width of its
 * buttons and draws them behind it. The buttons are created once per adapter position via
 * instantiateSwipeButton. onSwiped remembers the open row, and a touch listener feeds taps to a
 * GestureDetector only while a row is open. recoverSwipedItem closes it, drops all buttons and
 * asks the adapter to redraw that row.
 */
package co.belvirex.commonui.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.customviews.SwipeButton

/**
 * Swiping a row of [recyclerView] to the left uncovers its buttons, each [buttonWidth] pixels wide,
 * that [instantiateSwipeButton] gives; a tap on one runs it and closes the row.
 */
abstract class SwipeHelper(
    activity: Activity,
    private val recyclerView: RecyclerView,
    private val buttonWidth: Float
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Adapter position of the open row, -1 when none is open.
     */
    private var swipedPosition = -1
    private val buttons = mutableMapOf<Int, MutableList<SwipeButton>>()

    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // any stops at the first button whose onClick accepts the tap coordinates.
            val tapped = buttons[swipedPosition]?.any { it.onClick(e.x, e.y) } == true
            if (tapped) recoverSwipedItem()
            return tapped
        }
    })

    init {
        // Returns true, consuming the event, only when a row is open and the detector handled a
        // tap. Otherwise the event passes on to the RecyclerView's own handling.
        @SuppressLint("ClickableViewAccessibility")
        recyclerView.setOnTouchListener { _, event ->
            swipedPosition >= 0 && gestureDetector.onTouchEvent(event)
        }
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    abstract fun instantiateSwipeButton(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<SwipeButton>)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Opening a different row first closes the one already open.
        if (swipedPosition != position) recoverSwipedItem()
        swipedPosition = position
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.5f

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.bindingAdapterPosition
        var translationX = dX
        if (position >= 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            // Buttons are made once per position and reused on every frame of the swipe.
            val rowButtons = buttons.getOrPut(position) { mutableListOf<SwipeButton>().also { instantiateSwipeButton(viewHolder, it) } }
            // Clamp: with 2 buttons of 150 px, the row stops at -300 even if the finger has moved
            // -500.
            translationX = maxOf(dX, -rowButtons.size * buttonWidth)
            val itemView = viewHolder.itemView
            // Buttons are laid out from the row's right edge leftward, so the list's first button
            // is rightmost.
            var right = itemView.right.toFloat()
            rowButtons.forEach { button ->
                button.draw(c, RectF(right - buttonWidth, itemView.top.toFloat(), right, itemView.bottom.toFloat()), position)
                right -= buttonWidth
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun recoverSwipedItem() {
        val position = swipedPosition
        swipedPosition = -1
        buttons.clear()
        if (position >= 0) recyclerView.adapter?.notifyItemChanged(position)
    }
}
