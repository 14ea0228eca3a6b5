// Stand-in for Google Analytics' Android SDK (com.google.android.gms.analytics), which is not served here: only the
// calls the app makes (GoogleAnalytics, Tracker, HitBuilders). Each tracker keeps the hits it is sent in memory
// (sentHits) and sends nothing.
package com.google.android.gms.analytics

import android.content.Context

import java.util.concurrent.CopyOnWriteArrayList

class GoogleAnalytics private constructor() {

    private val trackers = mutableMapOf<String, Tracker>()

    /** The tracker of [trackingId], the same one each time. */
    @Synchronized
    fun newTracker(trackingId: String): Tracker = trackers.getOrPut(trackingId) { Tracker(trackingId) }

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}

class Tracker internal constructor(val trackingId: String) {

    /** The hits sent so far, oldest first, each as its parameter map. */
    val sentHits: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    fun send(params: Map<String, String>) {
        sentHits += params
    }
}

class HitBuilders {

    /** Builds an event hit: its action and any further parameters. */
    class EventBuilder {
        private val params = linkedMapOf("&t" to "event")

        fun setAction(action: String): EventBuilder = set("&ea", action)

        fun set(paramName: String, paramValue: String): EventBuilder = apply { params[paramName] = paramValue }

        fun build(): Map<String, String> = params.toMap()
    }
}
