/*
 * Builds the design system's text styles on a font family made from three bundled Roboto
 * resources, and declares the composition local that carries them. BelvirexTheme binds a default
 * BelvirexTypography to that local, and each style gets its weight from the family.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import co.belvirex.commonresources.R

/**
 * Each Font pairs a resource with the weight it stands for, so a style that requests that weight
 * from the family is drawn with this file.
 */
private val regular: Font = Font(R.font.roboto_regular, FontWeight.Normal)
private val medium: Font = Font(R.font.roboto_medium, FontWeight.Medium)
private val bold: Font = Font(R.font.roboto_bold, FontWeight.Bold)

/**
 * The family holds only Normal, Medium and Bold, so a style that asks for any other weight is
 * matched to one of these three.
 */
private val BelvirexFontFamily: FontFamily = FontFamily(listOf(regular, medium, bold))

/**
 * This factory default serves reads made outside BelvirexTheme. Inside the theme, a fresh default
 * instance is bound in its place.
 */
val LocalTypography: ProvidableCompositionLocal<BelvirexTypography> = staticCompositionLocalOf { BelvirexTypography() }

/**
 * Text styles of the design system, all in [BelvirexFontFamily]: headings h2 and h3, mainText for
 * body lines and supportingText for the smaller secondary lines.
 */
data class BelvirexTypography(
    val h2: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 26.sp),
    val h3: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 22.sp),
    val mainText: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 22.sp),
    val supportingText: TextStyle = TextStyle(fontFamily = BelvirexFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp),
)
