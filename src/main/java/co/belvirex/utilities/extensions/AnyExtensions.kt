/*
 * Converts any object into a map of its JSON fields through a Gson round-trip; a null receiver
 * gives an empty map.
 */
package co.belvirex.utilities.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * This object's fields as a map of their JSON names to their values, as Gson writes them; an
 * empty map for null.
 */
fun Any?.asHashMap(): HashMap<String, Any?> {
    if (this == null) return hashMapOf()
    val gson = Gson()
    // Gson leaves null fields out by default, and untyped numbers come back as Double, so 3
    // becomes 3.0.
    return gson.fromJson(gson.toJson(this), object : TypeToken<HashMap<String, Any?>>() {}.type)
}
