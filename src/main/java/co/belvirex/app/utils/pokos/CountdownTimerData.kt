package co.belvirex.app.utils.pokos

import java.util.Date

/**
 * When a countdown ends.
 */
data class CountdownTimerData(
    val endDate: Date
)
