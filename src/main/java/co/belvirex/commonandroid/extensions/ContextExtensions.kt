/*
 * Context helpers for the app label, activity state, colours, drawables, inflation, screen reader
 * detection and starting a returned activity result.
 */
package co.belvirex.commonandroid.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat

val Context.applicationName: String
    get() = if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else getString(labelRes)

val Context.labelRes: Int
    get() = applicationInfo.labelRes

val Context.isDestroyedActivity: Boolean
    get() = (this as? Activity)?.isDestroyed ?: false

fun Context.getCompatColor(colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getLayoutInflater(): LayoutInflater {
    return getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
}

/**
 * With no parent given, the layout's root loses its XML layout parameters.
 */
fun Context.inflate(res: Int): View = getLayoutInflater().inflate(res, null)

fun Context.inflate(res: Int, root: ViewGroup, attachToRoot: Boolean): View = LayoutInflater.from(this).inflate(res, root, attachToRoot)

fun Context.getCompatDrawable(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun Context.isScreenReaderEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.run {
        // True only when accessibility is on and at least one enabled service gives spoken
        // feedback; a missing manager yields false.
        isEnabled && getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
    } ?: false

fun Context.getActivityResult(
    result: ActivityResult
) {
    // Only RESULT_OK starts the returned intent; any other result code is ignored.
    if (result.resultCode == Activity.RESULT_OK) {
        startActivity(result.data)
    }
}
