package co.belvirex.app.cart.domain.utils

import kotlin.math.abs

/** The value of this list nearest to [target]; the first of equally near ones, null for an empty list. */
fun List<Float>.findClosest(target: Float): Float? = minByOrNull { abs(it - target) }
