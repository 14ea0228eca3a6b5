// Stand-in for the Facebook SDK's app events logger (com.facebook.appevents), whose SDK is not served here: only
// the calls the app makes. Every logger keeps its events in one list in memory (loggedEvents) and sends nothing.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle

import java.util.concurrent.CopyOnWriteArrayList

class AppEventsLogger private constructor(val context: Context) {

    /** One logged event: its [eventName] and [parameters]. */
    data class LoggedEvent(val eventName: String, val parameters: Bundle?)

    fun logEvent(eventName: String, parameters: Bundle?) {
        loggedEvents += LoggedEvent(eventName, parameters)
    }

    companion object {
        /** The events that all loggers logged so far, oldest first. */
        val loggedEvents: MutableList<LoggedEvent> = CopyOnWriteArrayList()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger(context)
    }
}
