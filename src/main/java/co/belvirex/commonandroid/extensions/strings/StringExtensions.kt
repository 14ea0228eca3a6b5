package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color
import android.util.Base64

/**
 * The colour this string names ("#RRGGBB", "#AARRGGBB" or a colour name), or null when it names
 * none.
 */
val String.asColor: Int?
    get() = try {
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
