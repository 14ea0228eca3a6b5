/*
 * String helpers for colours, Base64 in UTF-8, HTML and underline spans, and PDF URL checks.
 */
package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.Base64
import androidx.core.text.HtmlCompat

/**
 * The colour this string names ("#RRGGBB", "#AARRGGBB" or a colour name), or null when it names
 * none.
 */
val String.asColor: Int?
    get() = try {
        // parseColor throws IllegalArgumentException for unknown text, which becomes null;
        // "#FF0000" gives opaque red.
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        null
    }

/**
 * The UTF-8 bytes of this string in Base64, without line breaks.
 */
fun String.asBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

/**
 * Decodes this Base64 string into UTF-8 text.
 */
fun String.getFromBase64(): String = String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8)

/**
 * This HTML as styled text (e.g. "<b>Tee</b>" in bold).
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * This text, or an empty one for null.
 */
fun CharSequence?.orBlank(): CharSequence = this ?: ""

/**
 * The text underlined.
 */
fun String.underline(): Spanned = SpannableString(this).apply { setSpan(UnderlineSpan(), 0, length, 0) }

/**
 * This colour ("#RRGGBB") with the given alpha (two hex digits, "70" ~ 44%), or null when the
 * string names no colour.
 */
fun String.asTransparentColor(alpha: String): Int? {
    // A string with no colour gives null, while an alpha that is not hex keeps the parsed colour
    // unchanged.
    val color = asColor ?: return null
    val alphaValue = alpha.toIntOrNull(16) ?: return color
    // Keeps the RGB bits and puts the alpha in the top byte: "#336699" with "70" gives 0x70336699,
    // which is 112 of 255 or about 44 % opaque.
    return (color and 0x00FFFFFF) or (alphaValue shl 24)
}

/**
 * True for a URL whose path ends in ".pdf".
 */
fun String.isPdfUrl(): Boolean = substringBefore('?').substringBefore('#').endsWith(".pdf", ignoreCase = true)
