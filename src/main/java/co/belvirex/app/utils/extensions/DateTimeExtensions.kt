package co.belvirex.app.utils.extensions

import org.joda.time.DateTime

/**
 * The date and time in ISO 8601, the form that UserToken keeps its expiry in.
 */
fun DateTime.getAsString(): String = toString()

/**
 * The same instant as a Joda [DateTime] in the default time zone.
 */
fun java.util.Date.toDateTime(): DateTime = DateTime(this)
