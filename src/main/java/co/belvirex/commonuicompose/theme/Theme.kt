package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.belvirex.commonuicompose.ui.BelvirexPlayground

/**
 * Wraps content so theme locals resolve inside it; code outside this call sees the locals' own
 * defaults instead.
 */
@Composable
fun BelvirexTheme(
    components: BelvirexComponents = BelvirexComponents(),
    content: @Composable () -> Unit
) {
    // Every theme local gets a fresh default instance here, so only components can be swapped by
    // callers; colors, spacing and the rest stay fixed per call.
    CompositionLocalProvider(
        LocalColors provides BelvirexColors(),
        LocalDimensions provides BelvirexDimensions(),
        LocalElevation provides BelvirexElevation(),
        LocalShapes provides BelvirexShapes(),
        LocalSpacing provides BelvirexSpacing(),
        LocalTypography provides BelvirexTypography(),
        LocalComponents provides components,
    ) {
        content()
    }
}

@PreviewScreenSizes
@PreviewDynamicColors
@Composable
fun BelvirexPlaygroundPreview() {
    // The playground needs a real controller to navigate between screens while previewing.
    val controller: NavHostController = rememberNavController()
    BelvirexTheme {
        BelvirexPlayground(controller)
    }
}
