/*
 * Rows implement this so that ViewHolderImpressionMonitor can log them on attach and on resume.
 */
package co.belvirex.commonui.interfaces

/**
 * A list row that reports when it was seen.
 */
interface ViewHolderImpression {
    fun logImpression()
}
