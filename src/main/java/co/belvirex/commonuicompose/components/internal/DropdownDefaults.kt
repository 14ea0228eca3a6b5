package co.belvirex.commonuicompose.components.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Internal defaults for dropdown components.
 */
object DropdownDefaults {

    /**
     * Each getter is composable and reads the current BelvirexTheme at call time, so values follow
     * theme changes and can only be read during composition.
     */
    val ActiveColor: Color
        @Composable
        get() = BelvirexTheme.colors.textColors.primaryText

    val TextStyle: TextStyle
        @Composable
        get() = BelvirexTheme.typography.h3

    val DisabledColor: Color
        @Composable
        get() = BelvirexTheme.colors.fixedColors.deactivated

    /**
     * Delegates to the divider defaults instead of the theme, so dropdown dividers use the same
     * color as BelvirexDSLDividerDefaults.
     */
    val DividerColor: Color
        @Composable
        get() = BelvirexDSLDividerDefaults.color
}
