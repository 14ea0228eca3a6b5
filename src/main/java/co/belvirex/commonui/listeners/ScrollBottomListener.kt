/*
 * Declares one callback, through which a list reports reaching its end.
 */
package co.belvirex.commonui.listeners

/**
 * Told when a list has been scrolled to its last row.
 */
interface ScrollBottomListener {
    fun onBottomReached()
}
