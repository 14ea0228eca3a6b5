package co.belvirex.utilities.helpers

import org.joda.time.DateTime

/**
 * Points in time relative to now, in epoch milliseconds.
 */
object TimeHelper {

    /**
     * The moment [days] days before now (same time of day), in epoch milliseconds.
     */
    fun daysAgo(days: Int): Long = DateTime.now().minusDays(days).millis
}
