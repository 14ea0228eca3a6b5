package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface

/**
 * Stand-in: the analytics destination for Sailthru, whose SDK is not on the class path here.
 * It takes the events and records nothing.
 */
class SailthruAnalyticsManager : AnalyticsManagerInterface {

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {}
}
