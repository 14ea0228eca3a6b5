// Stand-in for Sailthru's mobile SDK (com.sailthru.mobile.sdk), which is not served here: only the calls the app
// makes. Every instance keeps the logged events in one list in memory (loggedEvents) and sends nothing.
package com.sailthru.mobile.sdk

import org.json.JSONObject

import java.util.concurrent.CopyOnWriteArrayList

class SailthruMobile {

    /** One logged event: its [name] and [vars]. */
    data class LoggedEvent(val name: String, val vars: JSONObject?)

    fun logEvent(name: String, vars: JSONObject?) {
        loggedEvents += LoggedEvent(name, vars)
    }

    companion object {
        /** The events logged so far, oldest first. */
        val loggedEvents: MutableList<LoggedEvent> = CopyOnWriteArrayList()
    }
}
