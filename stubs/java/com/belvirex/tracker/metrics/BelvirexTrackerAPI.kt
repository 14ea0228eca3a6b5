// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: its entry
// point keeps the application and environment it is started for and the events it is given, and sends nothing.
package com.belvirex.tracker.metrics

import android.app.Application

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Entry point of the Belvirex metrics tracker.
 */
object BelvirexTrackerAPI {

    /** One tracked event: its [name] and [properties]. */
    data class Event(val name: String, val properties: Map<String, Any?>)

    private var application: Application? = null

    private var isProduction: Boolean = false

    /** The events tracked so far, oldest first. */
    val events: MutableList<Event> = CopyOnWriteArrayList()

    fun init(application: Application, isProduction: Boolean) {
        this.application = application
        this.isProduction = isProduction
    }

    fun track(name: String, properties: Map<String, Any?>) {
        events += Event(name, properties)
    }
}
