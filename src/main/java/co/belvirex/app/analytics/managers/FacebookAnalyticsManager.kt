/*
 * Logs each event through a single AppEventsLogger created in setup. trackEvent turns each
 * attribute map into a Bundle with asBundle, because that is the form logEvent takes for
 * parameters.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asBundle

import com.facebook.appevents.AppEventsLogger

/**
 * Sends the events to Facebook as app events, each under its title with its attributes as
 * parameters.
 */
class FacebookAnalyticsManager : AnalyticsManagerInterface {

    /**
     * Null until setup; calling setup again replaces it with a new logger for the new caller's
     * context.
     */
    private var logger: AppEventsLogger? = null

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
        logger = AppEventsLogger.newLogger(callerContext)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Events logged before setup have no logger to go to and are dropped.
        logger?.logEvent(event.title, parameters.asBundle())
    }
}
