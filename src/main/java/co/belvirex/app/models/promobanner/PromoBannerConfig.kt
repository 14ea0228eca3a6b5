package co.belvirex.app.models.promobanner

import android.graphics.Color
import co.belvirex.commonandroid.extensions.strings.asColor

/**
 * The promotion banner shown on a product: its text and colours.
 */
data class PromoBannerConfig(
    val text: String?,
    val position: PromoBannerPosition? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null
) {
    /** The text colour; white when unset or unreadable. */
    fun getTextColorInt(): Int = textColor?.asColor ?: Color.WHITE

    /** The background colour; black when unset or unreadable. */
    fun getBackgroundColorInt(): Int = backgroundColor?.asColor ?: Color.BLACK
}
