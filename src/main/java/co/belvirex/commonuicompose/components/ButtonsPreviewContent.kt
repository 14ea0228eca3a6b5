/*
 * Lays out a fixed, stateless column of button composables from the same package, filled with
 * sample labels, the Add icon on some of them, and click handlers that do nothing, so the variants
 * can be seen one below another.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Takes no parameters, so every call draws the same content.
 */
@Composable
fun ButtonsPreviewContent() {
    // Filling the width and centering horizontally keeps buttons of different widths lined up on
    // one axis, and the children stack from the top down.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {

        // The empty onClick lambdas only satisfy the parameter, so clicking any button here has no
        // effect.
        ExtraSmallButton(
            text = "Text",
            onClick = {},
        )
        SmallButton(
            text = "Button Text",
            onClick = {},
        )
        SmallButton(
            icon = Icons.Default.Add,
            text = "Button Text",
            onClick = {},
        )
        MediumButton(
            text = "Button Text",
            onClick = {},
        )
        // This call passes an icon but no text, unlike the other single buttons.
        MediumButton(
            icon = Icons.Default.Add,
            onClick = {},
        )
        LargeButton(
            text = "Button Text",
            onClick = {},
        )
        LargeButton(
            icon = Icons.Default.Add,
            text = "Button Text",
            onClick = {},
        )
        // The four SideBySideButton calls cover the icon combinations in turn: none, left only,
        // right only, then both.
        SideBySideButton(
            leftText = "Button Text",
            leftOnClick = {},
            rightText = "Button Text",
            rightOnClick = {},
        )
        SideBySideButton(
            leftIcon = Icons.Default.Add,
            leftText = "Button Text",
            leftOnClick = {},
            rightText = "Button Text",
            rightOnClick = {},
        )
        SideBySideButton(
            leftText = "Button Text",
            leftOnClick = {},
            rightIcon = Icons.Default.Add,
            rightText = "Button Text",
            rightOnClick = {},
        )
        SideBySideButton(
            leftIcon = Icons.Default.Add,
            leftText = "Button Text",
            leftOnClick = {},
            rightIcon = Icons.Default.Add,
            rightText = "Button Text",
            rightOnClick = {},
        )
    }
}
