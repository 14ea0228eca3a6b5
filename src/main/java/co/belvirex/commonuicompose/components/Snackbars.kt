package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import co.belvirex.commonuicompose.theme.BelvirexTheme

import kotlinx.coroutines.launch

/**
 * Material3 Snackbar wrapper whose default colors come from the theme: accent for the container
 * and action button text, primary for message, action background and dismiss icon. The defaults
 * are read at composition, so they follow the BelvirexTheme in scope at the call site.
 */
@Composable
fun BelvirexSnackbar(
    snackbarData: SnackbarData,
    modifier: Modifier = Modifier,
    actionOnNewLine: Boolean = false,
    containerColor: Color = BelvirexTheme.colors.themeColors.accentColor,
    contentColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
    actionColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
    actionContentColor: Color = BelvirexTheme.colors.themeColors.accentColor,
    dismissActionContentColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
) {
    // Every parameter is passed straight through. Any Material3 Snackbar option not listed here
    // keeps the library default.
    Snackbar(
        snackbarData = snackbarData,
        modifier = modifier,
        actionOnNewLine = actionOnNewLine,
        containerColor = containerColor,
        contentColor = contentColor,
        actionColor = actionColor,
        actionContentColor = actionContentColor,
        dismissActionContentColor = dismissActionContentColor,
    )
}

@Preview
@Composable
fun SnackbarPreview() {
    // remember keeps one host state across recompositions. A new instance would drop the queued
    // snackbar.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed or times out, so it needs a coroutine
    // scope tied to this composition.
    val scope = rememberCoroutineScope()
    BelvirexTheme {
        Surface {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BelvirexTextButton(
                    text = "Show Snackbar",
                    onClick = {
                        scope.launch {
                            // Repeated taps queue behind the visible snackbar instead of replacing
                            // it.
                            snackbarHostState.showSnackbar(
                                message = "Snackbar #1",
                                actionLabel = "Action"
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )

                // The host draws only the current snackbar, rendered through BelvirexSnackbar so
                // the preview shows the themed colors.
                SnackbarHost(hostState = snackbarHostState) { data ->
                    BelvirexSnackbar(
                        snackbarData = data,
                    )
                }
            }
        }
    }
}
