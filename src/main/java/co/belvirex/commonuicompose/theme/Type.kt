package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import co.belvirex.commonresources.R

private val regular: Font = Font(R.font.roboto_regular, FontWeight.Normal)
private val medium: Font = Font(R.font.roboto_medium, FontWeight.Medium)
private val bold: Font = Font(R.font.roboto_bold, FontWeight.Bold)

/**
 * One family holding all three weights, so FontWeight picks the matching Roboto file.
 */
private val BelvirexFontFamily: FontFamily = FontFamily(listOf(regular, medium, bold))

/**
 * Static local: changing the provided value recomposes the whole subtree, suited to values that
 * rarely change.
 */
val LocalTypography: ProvidableCompositionLocal<BelvirexTypography> = staticCompositionLocalOf { BelvirexTypography() }
