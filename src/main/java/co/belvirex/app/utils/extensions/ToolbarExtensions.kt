/*
 * Applies the merchant's primary and icon theme colours to a toolbar, read from the global
 * configuration on every call.
 */
package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Paints the toolbar in the merchant's primary theme colour; without one it keeps its own.
 */
fun Toolbar.updateBackgroundColor() {
    // asColor may give null, and then nothing is painted.
    BelvirexConfiguration.getMerchantThemePrimary()?.asColor?.let { setBackgroundColor(it) }
}

/**
 * Colours the toolbar's title and navigation icon with the merchant's icon theme colour; without
 * one they keep their own.
 */
fun Toolbar.updateToolbarItemsColor() {
    // One colour serves both the title and the navigation icon.
    val color = BelvirexConfiguration.merchantThemeIcon?.asColor ?: return
    setTitleTextColor(color)
    // A toolbar without a navigation icon only gets its title recoloured.
    navigationIcon?.setTint(color)
}
