package co.belvirex.utilities.extensions.kotlin

/**
 * [transform] of this string when it is not blank, else null.
 */
fun String?.transformIfNotBlank(transform: (String) -> String): String? =
    if (isNullOrBlank()) null else transform(this)
