package co.belvirex.utilities.extensions.kotlin.strings

/**
 * The string itself, or null when it is null, empty or blank.
 */
val String?.ifNotBlank: String?
    get() = takeUnless { it.isNullOrBlank() }
