/*
 * Computes the milliseconds left until an end date against a clock that can be injected. It
 * remembers the last date it was given until cancelCountdownTimer clears it.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import java.util.Date

/**
 * Keeps the end of a countdown and reports the time left to it.
 */
class CountdownTimerStateHolder(private val now: () -> Long = System::currentTimeMillis) : CountdownTimerStateHolderInterface {

    private var endDate: Date? = null

    override fun calculateRemainingTime(date: Date?): Long? {
        endDate = date
        // For example, with the end at 5000 and now at 3000 the result is 2000. At or past the end
        // the result is null.
        return date?.let { it.time - now() }?.takeIf { it > 0 }
    }

    override fun cancelCountdownTimer() {
        endDate = null
    }
}
