/*
 * Runs the node's GetTextLayoutResult action to fill a list and returns the color of the first
 * layout's style; it throws if the node has no such action or no layout.
 */
package co.belvirex.commonuicompose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.TextLayoutResult

/** The color that the node's text is drawn in, read from its text layout. */
fun SemanticsNodeInteraction.textColor(): Color {
    val layouts = mutableListOf<TextLayoutResult>()
    fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
    return layouts.first().layoutInput.style.color
}
