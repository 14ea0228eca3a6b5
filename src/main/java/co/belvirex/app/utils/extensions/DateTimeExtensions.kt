package co.belvirex.app.utils.extensions

import org.joda.time.DateTime

/**
 * The date and time in ISO 8601, the form that UserToken keeps its expiry in.
 */
fun DateTime.getAsString(): String = toString()
