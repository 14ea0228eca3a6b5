/*
 * Gives material buttons the merchant's ripple colour from the global configuration.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.updateRippleTint
import co.belvirex.commondomain.global.BelvirexConfiguration
import com.google.android.material.button.MaterialButton

/** Tints the button with the merchant's accent colour, when the settings give one. */
fun MaterialButton.setDefaultRippleTint() {
    // When the accent is missing or asColor gives null, the button keeps its current ripple.
    BelvirexConfiguration.merchantThemeAccent?.asColor?.let { updateRippleTint(it) }
}
