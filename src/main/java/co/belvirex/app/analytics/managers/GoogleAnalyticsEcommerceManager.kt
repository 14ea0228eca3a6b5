/*
 * Builds one Google Analytics event hit for each app event and sends it through a tracker that
 * setup creates for trackingId. The event title becomes the hit's action. Each attribute is
 * flattened to a string by asMapOfStrings and set on the hit under its own name.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

/**
 * Sends the events to Google Analytics through the tracker of [trackingId]: each an event hit with
 * its title as the action and its attributes as parameters.
 */
class GoogleAnalyticsEcommerceManager(private val trackingId: String) : AnalyticsManagerInterface {

    /**
     * Null until setup; a second setup call creates a new tracker and replaces this one.
     */
    private var tracker: Tracker? = null

    override fun setup(
        callerContext: Context,
        appId: String,
        appLauncherSourceType: String?,
        belvirexDeveloperVersion: String,
        gitCommitHash: String,
        lastPushNotificationsEnabled: Boolean?,
        currentPushNotificationsEnabled: Boolean,
        registrationToken: String?
    ) {
        tracker = GoogleAnalytics.getInstance(callerContext).newTracker(trackingId)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Events logged before setup have no tracker to go to and are dropped.
        tracker?.send(
            HitBuilders.EventBuilder().setAction(event.title).apply {
                // The attributes are set after the action, one parameter each, carrying the string
                // value that asMapOfStrings gives for it.
                parameters.asMapOfStrings().forEach { (name, value) -> set(name, value) }
            }.build()
        )
    }
}
