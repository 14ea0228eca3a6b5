/*
 * A null check that can be written as a call in a chain.
 */
package co.belvirex.utilities.extensions.kotlin

fun Any?.isNotNull(): Boolean = this != null
