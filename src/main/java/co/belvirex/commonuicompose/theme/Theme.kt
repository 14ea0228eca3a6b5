/*
 * Supplies the design system's tokens to composable content through composition locals, and lets
 * that content read them back. The BelvirexTheme function binds a default instance of each token
 * group, plus a components value from the caller, and then runs the content. The BelvirexTheme
 * object's getters return whatever value is bound nearest in scope. Outside any provider, the
 * locals fall back to their own default instances.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.belvirex.commonuicompose.ui.BelvirexPlayground

/**
 * Only components can be chosen by the caller. Every other token group is a default instance,
 * built anew each time this function composes, so its parameters cannot override colors, spacing
 * or the rest.
 */
@Composable
fun BelvirexTheme(
    components: BelvirexComponents = BelvirexComponents(),
    content: @Composable () -> Unit
) {
    // The locals are bound before content runs, so reads through BelvirexTheme inside content get
    // these values and not the locals' factory defaults.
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

/**
 * The theme tokens in scope, read from the locals that the [BelvirexTheme] function provides.
 */
object BelvirexTheme {
    /**
     * The getter only reads a local, so it is marked read-only composable and Compose can skip
     * creating a group for each call.
     */
    val colors: BelvirexColors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val dimensions: BelvirexDimensions
        @Composable @ReadOnlyComposable get() = LocalDimensions.current

    val elevation: BelvirexElevation
        @Composable @ReadOnlyComposable get() = LocalElevation.current

    val shapes: BelvirexShapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current

    val spacing: BelvirexSpacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    val typography: BelvirexTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val components: BelvirexComponents
        @Composable @ReadOnlyComposable get() = LocalComponents.current
}

/**
 * Static locals are not tracked per reader, so binding a different value recomposes the whole
 * subtree beneath the provider. LocalTypography is declared beside BelvirexTypography instead of
 * here.
 */
val LocalColors: ProvidableCompositionLocal<BelvirexColors> = staticCompositionLocalOf { BelvirexColors() }
val LocalDimensions: ProvidableCompositionLocal<BelvirexDimensions> = staticCompositionLocalOf { BelvirexDimensions() }
val LocalElevation: ProvidableCompositionLocal<BelvirexElevation> = staticCompositionLocalOf { BelvirexElevation() }
val LocalShapes: ProvidableCompositionLocal<BelvirexShapes> = staticCompositionLocalOf { BelvirexShapes() }
val LocalSpacing: ProvidableCompositionLocal<BelvirexSpacing> = staticCompositionLocalOf { BelvirexSpacing() }
val LocalComponents: ProvidableCompositionLocal<BelvirexComponents> = staticCompositionLocalOf { BelvirexComponents() }

@PreviewScreenSizes
@PreviewDynamicColors
@Composable
fun BelvirexPlaygroundPreview() {
    // The controller is remembered so that recompositions of the preview keep the same instance
    // that the playground receives.
    val controller: NavHostController = rememberNavController()
    BelvirexTheme {
        BelvirexPlayground(controller)
    }
}
