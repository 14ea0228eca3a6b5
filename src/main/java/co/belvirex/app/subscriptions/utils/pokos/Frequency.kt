/*
 * Holds a delivery interval; unit reads the constructor's frequencyUnit, which stays private.
 */
package co.belvirex.app.subscriptions.utils.pokos

/** A delivery interval: every [interval] [unit]s. */
data class Frequency(val interval: Int, private val frequencyUnit: String) {
    val unit: String
        get() = frequencyUnit
}
