package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Single-line text input field with optional label, placeholder and leading and trailing icons,
// themed with the Belvirex colors and shapes.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BelvirexDSLInputField(
    modifier: Modifier = Modifier,
    input: String = "",
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    containerColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
    shape: Shape = BelvirexTheme.shapes.default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {

    // Without its own text style, TextField uses this provided style for the typed text, so typed
    // text follows the theme's mainText.
    ProvideTextStyle(BelvirexTheme.typography.mainText) {
        // The text is held inside this composable and never reported back to the caller, so
        // `input` only seeds the first value: later changes to `input` are ignored because the
        // remembered state is not keyed on it. TextFieldValue.Saver keeps the text together with
        // its selection and cursor position across configuration changes and process recreation.
        var text by rememberSaveable(stateSaver = TextFieldValue.Saver) {
            mutableStateOf(TextFieldValue(input))
        }

        // All four indicator colors are transparent, so the underline never shows and the error
        // state is signalled only through the cursor, icon, label and supporting text colors.
        // Disabled parts use the deactivated color, and primaryText is the color for both the
        // typed text and the cursor.
        TextField(
            value = text,
            onValueChange = { text = it },
            enabled = enabled,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = isError,
            shape = shape,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            modifier = modifier.fillMaxWidth(),
            colors = TextFieldDefaults.textFieldColors(
                textColor = BelvirexTheme.colors.textColors.primaryText,
                disabledTextColor = BelvirexTheme.colors.fixedColors.deactivated,
                containerColor = containerColor,
                cursorColor = BelvirexTheme.colors.textColors.primaryText,
                errorCursorColor = BelvirexTheme.colors.stateColors.negative,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
                focusedLeadingIconColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedLeadingIconColor = BelvirexTheme.colors.textColors.primaryText,
                disabledLeadingIconColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorLeadingIconColor = BelvirexTheme.colors.stateColors.negative,
                focusedTrailingIconColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedTrailingIconColor = BelvirexTheme.colors.textColors.primaryText,
                disabledTrailingIconColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorTrailingIconColor = BelvirexTheme.colors.stateColors.negative,
                focusedLabelColor = BelvirexTheme.colors.textColors.secondaryText,
                unfocusedLabelColor = BelvirexTheme.colors.textColors.secondaryText,
                disabledLabelColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorLabelColor = BelvirexTheme.colors.stateColors.negative,
                placeholderColor = BelvirexTheme.colors.textColors.secondaryText,
                disabledPlaceholderColor = BelvirexTheme.colors.fixedColors.deactivated,
                focusedSupportingTextColor = BelvirexTheme.colors.textColors.primaryText,
                unfocusedSupportingTextColor = BelvirexTheme.colors.textColors.primaryText,
                disabledSupportingTextColor = BelvirexTheme.colors.fixedColors.deactivated,
                errorSupportingTextColor = BelvirexTheme.colors.stateColors.negative
            )
        )
    }
}
