/*
 * Robolectric helpers for the screen tests: reading the texts on screen, waiting for the app to
 * settle, and tapping or sliding views. settle drives the main looper in small steps, first until
 * the start-up ends or an error dialog shows, then until the texts from visibleTexts stop
 * changing. It returns those texts for callers to assert on or print. The remaining helpers click
 * views the way a user would.
 */
package co.belvirex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.modules.base.BaseActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The texts on screen, in view order: the shown TextViews of the activity's window. */
fun visibleTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        // A hidden view, and everything under it, is skipped.
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) texts += view.text.toString()
            is ViewGroup -> for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
    }
    // The walk starts at the window's decor view, so texts in other windows, such as dialogs, are
    // left out.
    walk(activity.window.decorView)
    return texts
}

/**
 * Runs the main looper (its clock moving on, so animations end) until the start-up has run or
 * failed, then until the texts on screen have not changed for 200 ms of real time (work on other
 * threads may post back).
 */
fun settle(activity: Activity, timeoutMs: Long = 10_000): List<String> {
    val end = System.currentTimeMillis() + timeoutMs
    // Only BaseActivity screens have a start-up to wait for; any other activity goes straight to
    // the second loop.
    while (activity is BaseActivity && !activity.appStartUpRepository.isInitialized() &&
        ShadowDialog.getLatestDialog() !is AlertDialog && System.currentTimeMillis() < end
    ) {
        // Moves the looper's clock on by 50 ms each pass, while the sleep gives background threads
        // time to post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    var last = emptyList<String>()
    var stableSince = System.currentTimeMillis()
    // Both loops share one deadline, so settle ends after timeoutMs at most, whether or not the
    // screen has settled.
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val now = visibleTexts(activity)
        // Any change restarts the stable period; 200 ms of real time with no change ends the loop,
        // and the last texts are returned either way.
        if (now != last) { last = now; stableSince = System.currentTimeMillis() }
        else if (System.currentTimeMillis() - stableSince >= 200) break
        Thread.sleep(20)
    }
    return last
}

/** Taps the toolbar's navigation button (the one described as [description]). */
fun Toolbar.tapNavigation(description: CharSequence) {
    val found = ArrayList<View>()
    findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    // single fails unless exactly one view has that content description.
    found.single().performClick()
}

/** Taps the row of this list that holds a TextView with [text]. */
fun ViewGroup.tapRow(text: String) {
    val found = ArrayList<View>()
    // The match ignores case and also accepts a text that contains the searched one, so the first
    // view in view order is used.
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    var row = found.first()
    // Climbs from the matched text up to this list's direct child, so the row's own click handler
    // runs; first fails if nothing matched.
    while (row.parent !== this) row = row.parent as View
    row.performClick()
}

/**
 * Robolectric draws no frames, so a drawer's slide is stepped here as each frame's draw would step
 * it (computeScroll), one frame of the main looper's clock at a time.
 */
fun DrawerLayout.slide() {
    // Sixty steps of 16 ms move the looper's clock on by 960 ms, with computeScroll called once
    // per step.
    repeat(60) {
        computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}
