/*
 * Popup view that hosts a caller-supplied content view and places itself above or below a marker
 * point inside a parent of given size, with an arrow aimed at the marker. setup stores the parent
 * size, swaps in the content and positions the popup once the content has a layout. show and hide
 * start enter and exit animations, and toggleVisibility picks between them from the animation last
 * started. Placement is written as margins, so the view's layoutParams must be MarginLayoutParams.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.databinding.ViewEmbeddedPopupBinding
import co.belvirex.utilities.Logger

class EmbeddedPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewEmbeddedPopupBinding
    private val showAnimation: Animation
    private val hideAnimation: Animation
    /**
     * Set by setup and read by the placement math; both stay zero until setup runs.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Horizontal correction made by getPopupXPosition to keep the popup inside the parent, reused
     * by setArrowXPosition so the arrow still points at the marker.
     */
    private var amountShifted = 0

    init {
        binding = ViewEmbeddedPopupBinding.inflate(LayoutInflater.from(context), this, true)

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.show_animation_overshoot)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hide_animation_antecipate)

        binding.container.setVisible(false)
    }

    fun setup(parentWidth: Int, parentHeight: Int, markerCenter: Point, verticalOffset: Int, contentView: View) {
        this.parentWidth = parentWidth
        this.parentHeight = parentHeight

        setupContentView(contentView)

        // Positioning runs at once only if the content already has a valid layout; otherwise a
        // listener waits for the next layout and removes itself first, so later relayouts do not
        // move the popup again.
        if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
            setupPopupPosition(markerCenter, verticalOffset)
        } else {
            contentView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)

                    setupPopupPosition(markerCenter, verticalOffset)
                }
            })
        }
    }

    fun show(parentWidth: Int, parentHeight: Int, markerCenter: Point, verticalOffset: Int, contentView: View) {
        setup(parentWidth, parentHeight, markerCenter, verticalOffset, contentView)
        show()
    }

    fun show() {
        binding.container.setVisible(true)

        // Starting the show animation only when it is not already the current one avoids replaying
        // it on repeated show calls.
        if (animation != showAnimation) {
            startAnimation(showAnimation)
        }
    }

    fun hide() {
        if (animation != hideAnimation) {
            startAnimation(hideAnimation)
        }
    }

    fun toggleVisibility() {
        // Before any show or hide the view has no animation, so toggling then only logs an error.
        val animation = animation

        if (animation == showAnimation) {
            hide()
        } else if (animation == hideAnimation) {
            show()
        } else {
            Logger.logError("EmbeddedPopup", "show() should be called before toggling visibility")
        }
    }

    private fun setupContentView(contentView: View) {
        binding.contentContainer.removeAllViews()
        binding.contentContainer.addView(contentView)
    }

    private fun setupPopupPosition(centerMarker: Point, verticalOffset: Int) {
        if (shouldShowBelowMarker(centerMarker.y, verticalOffset)) {
            showBelowMarker(centerMarker, verticalOffset)
        } else {
            showAboveMarker(centerMarker, verticalOffset)
        }
    }

    private fun shouldShowBelowMarker(yCenterMarker: Int, verticalOffset: Int): Boolean {
        // Example: parentHeight 1000, marker y 600, offset 50 leaves 350 below; a popup 300 tall
        // goes below, one 400 tall goes above.
        return height < parentHeight - (yCenterMarker + verticalOffset)
    }

    private fun showBelowMarker(centerMarker: Point, verticalOffset: Int) {
        binding.arrowDown.gone()
        binding.arrowTop.visible()

        // Placement is deferred to a later message on the calling thread's looper, so the width
        // and height used by setPopupPosition are read then rather than now.
        Handler().post {
            setPopupPosition(centerMarker.x, centerMarker.y + verticalOffset)
            setArrowXPosition(binding.arrowTop)
        }
    }

    private fun showAboveMarker(centerMarker: Point, verticalOffset: Int) {
        binding.arrowDown.visible()
        binding.arrowTop.gone()

        Handler().post {
            // Subtracting the popup's own height puts its bottom edge verticalOffset above the
            // marker.
            setPopupPosition(centerMarker.x, centerMarker.y - verticalOffset - height)
            setArrowXPosition(binding.arrowDown)
        }
    }

    private fun setPopupPosition(x: Int, y: Int) {
        val params = layoutParams as MarginLayoutParams
        params.topMargin = y
        params.leftMargin = getPopupXPosition(x)
        layoutParams = params
    }

    private fun getPopupXPosition(xCenterMarker: Int): Int {
        val halfWidth = width.div(2)
        var xPosition = xCenterMarker - halfWidth

        val leftMargin = xPosition
        val rightMargin = parentWidth - (xCenterMarker + halfWidth)

        // Example: parentWidth 1000, width 400, marker x 100 gives xPosition -100, so it becomes 0
        // and amountShifted is -100. Marker x 900 gives rightMargin -100, xPosition 600 and
        // amountShifted 100.
        amountShifted = if (leftMargin < 0) {
            xPosition -= leftMargin
            leftMargin
        } else if (rightMargin < 0) {
            xPosition += rightMargin
            -rightMargin
        } else {
            0
        }

        return xPosition
    }

    private fun setArrowXPosition(arrowView: View) {
        val halfWidth = arrowView.width / 2

        val params = arrowView.layoutParams as RelativeLayout.LayoutParams
        // Continuing the example, the arrow margin is 200 - 100 = 100 for the popup at 0 and 200 +
        // 100 = 300 for the popup at 600, each minus half the arrow width. In both cases the arrow
        // centre lands on the marker x.
        params.leftMargin = width.div(2) + amountShifted - halfWidth
        arrowView.layoutParams = params
    }
}
