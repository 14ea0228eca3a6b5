package co.belvirex.utilities.extensions.kotlin.generics

/**
 * Runs [block] with [first] and [second] when both are non-null; otherwise returns null.
 */
inline fun <T1 : Any, T2 : Any, R : Any> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
    if (first != null && second != null) block(first, second) else null
