/*
 * Colours a menu item's title by wrapping it in a foreground colour span.
 */
package co.belvirex.commonandroid.extensions.menu

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Shows the item's title in the colour [colorRes].
 */
fun MenuItem.setMenuItemTextColor(context: Context, @ColorRes colorRes: Int) {
    // An item with no title is left unchanged.
    val text = SpannableString(title ?: return)
    // The span covers the whole title, from 0 to its length.
    text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length, 0)
    title = text
}
