package co.belvirex.app.models.promobanner

import android.graphics.Color
import co.belvirex.commonandroid.extensions.strings.asColor
import java.math.BigDecimal

/**
 * The promotion banner shown on a product: its text and colours, and what the promotion takes off
 * the price: an [amount] of money or a [rate] in percent.
 */
data class PromoBannerConfig(
    val text: String?,
    val position: PromoBannerPosition? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val amount: BigDecimal? = null,
    val rate: BigDecimal? = null
) {
    /** The text colour; white when unset or unreadable. */
    fun getTextColorInt(): Int = textColor?.asColor ?: Color.WHITE

    /** The background colour; black when unset or unreadable. */
    fun getBackgroundColorInt(): Int = backgroundColor?.asColor ?: Color.BLACK
}
