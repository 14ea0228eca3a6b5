/*
 * Extension functions on Activity for common screen tasks: slide transitions, hiding the keyboard,
 * shared-element options, sharing text, and showing snackbars. Each acts on the receiving
 * activity's window, focus or content view and keeps no state between calls. The snackbar helpers
 * all anchor to android.R.id.content and use LENGTH_LONG.
 */
package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.transition.Slide
import android.transition.Transition
import android.transition.Transition.TransitionListener
import android.view.Gravity
import android.view.Window
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import co.belvirex.commonui.pokos.BelvirexError
import com.google.android.material.snackbar.Snackbar

/**
 * Slides this activity's screens in and out from the side; call before the window is created.
 * [onEnterEnd] runs once the screen has slid in.
 */
fun Activity.setSlideAnimation(onEnterEnd: (() -> Unit)? = null) {
    // Android rejects requestFeature once content has been set, throwing AndroidRuntimeException.
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    window.enterTransition = Slide(Gravity.END).apply {
        // The listener is added only when onEnterEnd is given, and of its callbacks only
        // onTransitionEnd does anything.
        onEnterEnd?.let { onEnd ->
            addListener(object : TransitionListener {
                override fun onTransitionEnd(transition: Transition) = onEnd()
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
    }
    // Leaving screens slide toward the start edge while entering ones come from the end.
    window.exitTransition = Slide(Gravity.START)
}

/**
 * Hides the soft keyboard of the view that has focus; nothing happens when no view has it.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    // as? gives null if the service is missing or of another type, and the call is then skipped.
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Shared-element transition options for [views], each shared under its transition name; views
 * without one are left out.
 */
fun Activity.transitionOptions(views: Array<View>): Bundle? {
    // Views whose transition name is null are dropped; for three views of which one has no name,
    // two pairs remain.
    val pairs = views.mapNotNull { view ->
        ViewCompat.getTransitionName(view)?.let { Pair.create(view, it) }
    }
    return ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs.toTypedArray()).toBundle()
}

/**
 * Offers [text] to the apps that can send it (the system share sheet).
 */
fun Activity.share(text: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // Wrapping in createChooser shows the picker every time rather than a remembered default app.
    startActivity(Intent.createChooser(intent, null))
}

/**
 * Shows the error's message in a snackbar over the activity's content.
 */
fun Activity.showErrorSnackbar(error: BelvirexError) {
    // Prefers the error's text, then its string resource; with neither, orEmpty shows an empty
    // snackbar.
    val message = error.message ?: error.messageRes?.let(::getString)
    Snackbar.make(findViewById<View>(android.R.id.content), message.orEmpty(), Snackbar.LENGTH_LONG).show()
}

/**
 * Shows the text of [messageRes] in a snackbar over the activity's content.
 */
fun Activity.showSuccessSnackbar(@StringRes messageRes: Int) {
    Snackbar.make(findViewById<View>(android.R.id.content), getString(messageRes), Snackbar.LENGTH_LONG).show()
}

/**
 * Shows [message] in a snackbar over the activity's content.
 */
fun Activity.showSuccessSnackbar(message: String) {
    Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}

/**
 * Shows [message] in a snackbar over the activity's content.
 */
fun Activity.showWarningSnackbar(message: String) {
    // Built the same way as showSuccessSnackbar(String); nothing in the call differs by kind.
    Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}
