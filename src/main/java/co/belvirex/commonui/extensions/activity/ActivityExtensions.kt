package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.transition.Slide
import android.view.Gravity
import android.view.Window
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat

/**
 * Slides this activity's screens in and out from the side; call before the window is created.
 */
fun Activity.setSlideAnimation() {
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    window.enterTransition = Slide(Gravity.END)
    window.exitTransition = Slide(Gravity.START)
}

/**
 * Hides the soft keyboard of the view that has focus; nothing happens when no view has it.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Shared-element transition options for [views], each shared under its transition name; views
 * without one are left out.
 */
fun Activity.transitionOptions(views: Array<View>): Bundle? {
    val pairs = views.mapNotNull { view ->
        ViewCompat.getTransitionName(view)?.let { Pair.create(view, it) }
    }
    return ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs.toTypedArray()).toBundle()
}
