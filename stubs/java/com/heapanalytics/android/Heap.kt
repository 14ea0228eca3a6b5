// Stand-in for Heap's Android SDK (com.heapanalytics.android), which is not served here: only the calls the app
// makes. It keeps the app id it is started with and each tracked event in memory (trackedEvents), and sends nothing.
package com.heapanalytics.android

import android.content.Context

import java.util.concurrent.CopyOnWriteArrayList

object Heap {

    /** One tracked event: the [appId] it was tracked for, its [event] name and [properties]. */
    data class TrackedEvent(val appId: String?, val event: String, val properties: Map<String, String>)

    private var appId: String? = null

    /** The events tracked so far, oldest first. */
    val trackedEvents: MutableList<TrackedEvent> = CopyOnWriteArrayList()

    @JvmStatic
    fun init(context: Context, appId: String) {
        this.appId = appId
    }

    @JvmStatic
    fun track(event: String, properties: Map<String, String>) {
        trackedEvents += TrackedEvent(appId, event, properties)
    }
}
