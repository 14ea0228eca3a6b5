// Stand-in for Firebase Analytics (com.google.firebase.analytics), whose SDK is not served here: only the calls
// the app makes. It keeps each logged event in memory (loggedEvents) and sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    /** One logged event: its [name] and [params]. */
    data class LoggedEvent(val name: String, val params: Bundle?)

    /** The events logged so far, oldest first. */
    val loggedEvents: MutableList<LoggedEvent> = CopyOnWriteArrayList()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += LoggedEvent(name, params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
