/*
 * Sets a view's ConstraintLayout dimension ratio, and does nothing when the view is not in a
 * ConstraintLayout.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Sets the view's dimension ratio in its ConstraintLayout (e.g. "H,168:252", the product card's, when none is given).
 */
fun View.setConstraintAspectRatio(ratio: String = "H,168:252") {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.dimensionRatio = ratio
        // Setting layoutParams again makes the view apply the new ratio.
        layoutParams = it
    }
}
