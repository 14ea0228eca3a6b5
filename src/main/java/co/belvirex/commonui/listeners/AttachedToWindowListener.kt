/*
 * Declares two callbacks for a row: one on window attach, one on detach.
 */
package co.belvirex.commonui.listeners

/**
 * A list row that acts itself when it is attached to or detached from the window.
 */
interface AttachedToWindowListener {
    fun attach()
    fun detach()
}
