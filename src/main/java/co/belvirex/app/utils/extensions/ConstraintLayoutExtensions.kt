package co.belvirex.app.utils.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Sets the view's dimension ratio in its ConstraintLayout (e.g. "H,168:252"; square by default).
 */
fun View.setConstraintAspectRatio(ratio: String = "1:1") {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.dimensionRatio = ratio
        layoutParams = it
    }
}
