package co.belvirex.app.analytics.extensions

/**
 * Drops the null values and turns every other value into its string form.
 */
fun Map<String, Any?>.asMapOfStrings(): Map<String, String> =
    mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
