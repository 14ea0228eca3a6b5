/*
 * Sets a logging contract with four levels; only the error level takes a nullable message and an
 * optional throwable.
 */
package co.belvirex.utilities

interface LogInterface {
    fun logError(tag: String, message: String?, throwable: Throwable? = null)
    fun logWarning(tag: String, message: String)
    fun logInfo(tag: String, message: String)
    fun logDebug(tag: String, message: String)
}
