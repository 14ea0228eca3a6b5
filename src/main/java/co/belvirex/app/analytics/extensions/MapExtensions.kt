/*
 * Converts event attribute maps for analytics: either to strings, or to a Bundle with typed
 * numbers. Both conversions drop null values.
 */
package co.belvirex.app.analytics.extensions

import android.os.Bundle

/**
 * Drops the null values and turns every other value into its string form.
 */
fun Map<String, Any?>.asMapOfStrings(): Map<String, String> =
    mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()

/**
 * The values as event parameters of the vendor SDKs: whole numbers as longs, other numbers as
 * doubles, booleans and everything else in their string form; null values are dropped.
 */
fun Map<String, Any?>.asBundle(): Bundle = Bundle().also { bundle ->
    forEach { (key, value) ->
        when (value) {
            // A null writes no key. The other branches give, for example, 3 → 3L, 2.5f → 2.5 as a
            // double and true → "true".
            null -> Unit
            is Int, is Long, is Short, is Byte -> bundle.putLong(key, (value as Number).toLong())
            is Number -> bundle.putDouble(key, value.toDouble())
            else -> bundle.putString(key, value.toString())
        }
    }
}
