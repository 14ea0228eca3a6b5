/*
 * Forwards analytics events to the Sailthru Mobile SDK as named events whose attributes are
 * strings.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface

import com.sailthru.mobile.sdk.SailthruMobile

import org.json.JSONObject

/**
 * Sends the events to Sailthru, each under its title with its attributes as event vars.
 */
class SailthruAnalyticsManager : AnalyticsManagerInterface {

    /**
     * One SDK handle per manager, reused for every event.
     */
    private val sailthruMobile = SailthruMobile()

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // asMapOfStrings turns every parameter into a string before the map becomes the JSON of
        // event vars.
        sailthruMobile.logEvent(event.title, JSONObject(parameters.asMapOfStrings()))
    }
}
