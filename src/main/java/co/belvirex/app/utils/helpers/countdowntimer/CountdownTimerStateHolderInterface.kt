/*
 * Contract for working out a countdown's remaining time and for clearing it when the countdown
 * stops.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import java.util.Date

interface CountdownTimerStateHolderInterface {
    /**
     * Milliseconds left until [date]; null without a date or once it has passed.
     */
    fun calculateRemainingTime(date: Date?): Long?
    fun cancelCountdownTimer()
}
