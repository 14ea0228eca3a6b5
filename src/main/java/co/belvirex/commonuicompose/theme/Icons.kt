package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Icon sizes: small for inline and corner marks, medium for row and header icons.
 */
data class Icons(
    val small: Dp = 16.dp,
    val medium: Dp = 24.dp,
)
