package co.belvirex.commonuicompose.components.internal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A dropdown label in the dropdown text style, in the active color unless told otherwise.
 */
@Composable
fun Label(
    text: String,
    color: Color = DropdownDefaults.ActiveColor,
) {
    Text(
        text = text,
        color = color,
        style = DropdownDefaults.TextStyle,
    )
}
