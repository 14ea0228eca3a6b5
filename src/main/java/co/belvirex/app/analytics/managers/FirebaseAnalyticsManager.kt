/*
 * Routes events to the FirebaseAnalytics instance fetched in setup. Each attribute map is
 * converted to a Bundle with asBundle, because logEvent takes its parameters as a Bundle.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asBundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the events to Firebase Analytics, each under its title with its attributes as parameters.
 */
class FirebaseAnalyticsManager : AnalyticsManagerInterface {

    /**
     * Null until setup; trackEvent logs only once this is set.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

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
        // getInstance returns the app-wide Firebase Analytics instance, so calling setup again
        // keeps sending to the same target.
        firebaseAnalytics = FirebaseAnalytics.getInstance(callerContext)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Events logged before setup have no instance to go to and are dropped.
        firebaseAnalytics?.logEvent(event.title, parameters.asBundle())
    }
}
