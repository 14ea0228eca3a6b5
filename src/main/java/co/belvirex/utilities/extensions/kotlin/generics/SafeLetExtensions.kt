package co.belvirex.utilities.extensions.kotlin.generics

/**
 * Runs [block] with [first] and [second] when both are non-null; otherwise returns null.
 */
inline fun <T1 : Any, T2 : Any, R : Any> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
    if (first != null && second != null) block(first, second) else null

/**
 * Runs [block] with this and [second] when both are non-null; otherwise returns null.
 */
@JvmName("safeLetOnReceiver")
inline fun <T1 : Any, T2 : Any, R : Any> T1?.safeLet(second: T2?, block: (T1, T2) -> R?): R? =
    safeLet(this, second, block)

/**
 * [safeLet] for a suspending [block].
 */
suspend inline fun <T1 : Any, T2 : Any, R : Any> T1?.suspendingSafeLet(second: T2?, crossinline block: suspend (T1, T2) -> R?): R? =
    if (this != null && second != null) block(this, second) else null
