/*
 * Gives null numbers a zero default for each numeric type, and compares BigDecimal by value so
 * that scale does not matter, which equals would not do.
 */
package co.belvirex.utilities.extensions.kotlin.numbers

import java.math.BigDecimal

/**
 * A null number counts as zero.
 */
fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZero(): Double = this ?: 0.0

fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO

/** Compares by value, so 1.0 and 1.00 count as equal. */
fun BigDecimal.isLessThanOrEqualTo(other: BigDecimal): Boolean = this <= other

/** Compares by value, so 0.00 is zero too. */
fun BigDecimal.isZero(): Boolean = signum() == 0

/**
 * Compares with compareTo, so 2.50 is not greater than 2.5.
 */
fun BigDecimal.isGreaterThan(other: BigDecimal): Boolean = this > other

/**
 * Null for a zero amount (a price that is not set), the amount otherwise.
 */
fun BigDecimal?.zeroIsNull(): BigDecimal? = this?.takeIf { it.signum() != 0 }
