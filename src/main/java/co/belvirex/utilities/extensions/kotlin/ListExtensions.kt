/*
 * Provides small List and Iterable helpers for writing log text and for case-insensitive and
 * predicate-based searches.
 */
package co.belvirex.utilities.extensions.kotlin

import java.util.Locale

fun <T> List<T>.joinToLogString() =
    "( " + joinToString(", ", transform = { "$it" }) + " )"

/**
 * The whole result is lowercased with the default locale, element text included, so [A, B] gives
 * "{a, b}".
 */
fun <T> List<T>.joinToLogStringWithBrackets() =
    ("{" + joinToString(", ", transform = { "$it" }) + "}").lowercase(Locale.getDefault())

fun List<String>.joinStringToLogString() =
    "( " + joinToString(", ", transform = { "\"$it\"" }) + " )"

/**
 * Keeps the receiver's order, casing and duplicates, so ["Red", "red"] against ["RED"] gives
 * ["Red", "red"].
 */
fun List<String>.intersectIgnoreCase(b: List<String>): List<String> {
    val intersected = mutableListOf<String>()
    for (outer in this) {
        if (b.any { it.equals(outer, true) }) {
            intersected += outer
        }
    }
    return intersected
}

/**
 * Works like indexOfFirst, but returns null instead of -1 when nothing matches.
 */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? {
    var index = 0
    for (item in this) {
        if (predicate(item)) {
            return index
        }
        index++
    }
    return null
}

fun <T> Iterable<T>.containsElement(predicate: (T) -> Boolean): Boolean {
    for (onePost in this) if (predicate(onePost)) return true
    return false
}

/**
 * Copies the varargs into a set, so each element check is a set lookup.
 */
fun <T> Iterable<T>.containsAny(vararg values: T): Boolean = containsAny(values.toSet())
fun <T> Iterable<T>.containsAny(values: Set<T>): Boolean {
    return this.any {
        it in values
    }
}

/**
 * Puts [element] at the head of the list.
 */
fun <T> MutableList<T>.addAsFirst(element: T) = add(0, element)

/**
 * Removes the last element of the list and returns it.
 */
fun <T> MutableList<T>.removeLast(): T = removeAt(lastIndex)
