package co.belvirex.utilities.extensions.kotlin.strings

/**
 * The string itself, or null when it is null, empty or blank.
 */
val String?.ifNotBlank: String?
    get() = takeUnless { it.isNullOrBlank() }

/**
 * Whether this equals any of [others].
 */
fun String.equalsToAny(vararg others: String, ignoreCase: Boolean = false): Boolean =
    others.any { it.equals(this, ignoreCase) }

/**
 * Each word with its first letter in upper case, e.g. "linen summer dress" -> "Linen Summer Dress".
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
