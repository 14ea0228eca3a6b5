/*
 * Recolours menu icons with the merchant's theme icon colour.
 */
package co.belvirex.app.utils.extensions

import android.view.Menu
import androidx.core.view.forEach
import co.belvirex.commonandroid.setColor
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Tints the icons of the menu's items with the merchant's icon colour.
 */
fun Menu.setThemeIconColor() {
    val color = BelvirexConfiguration.merchantThemeIcon ?: return
    // Items without an icon are skipped. When no colour is configured, the early return leaves
    // every icon as it is.
    forEach { item -> item.icon?.setColor(color) }
}
