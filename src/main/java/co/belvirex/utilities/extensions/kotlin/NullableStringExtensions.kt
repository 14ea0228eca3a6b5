/*
 * Runs exactly one of two callbacks, depending on whether a nullable string has non-whitespace
 * text.
 */
package co.belvirex.utilities.extensions.kotlin

/**
 * Runs [action] with this string when it has text, else [fallback].
 */
fun String?.doIfNotNullOrBlank(action: (String) -> Unit, fallback: () -> Unit) {
    if (isNullOrBlank()) fallback() else action(this)
}
