/*
 * Declares one URL validity check that accepts a possibly null string.
 */
package co.belvirex.app.utils.helpers

/**
 * URL checks, behind an interface so that callers can be tested without the Android framework.
 */
interface UrlUtilInterface {

    fun isValidUrl(url: String?): Boolean
}
