package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.setColor
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Colours the toolbar's title, navigation and overflow icons with the merchant's icon colour.
 */
fun Toolbar.updateToolbarItemsColor() {
    val color = BelvirexConfiguration.merchantThemeIcon ?: return
    color.asColor?.let { setTitleTextColor(it) }
    navigationIcon?.setColor(color)
    overflowIcon?.setColor(color)
}

/**
 * Gives the toolbar the merchant's primary colour as its background.
 */
fun Toolbar.updateBackgroundColor() {
    BelvirexConfiguration.getMerchantThemePrimary()?.asColor?.let { setBackgroundColor(it) }
}
