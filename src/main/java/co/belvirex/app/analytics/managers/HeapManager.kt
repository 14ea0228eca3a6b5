package co.belvirex.app.analytics.managers

import co.belvirex.app.analytics.enums.AnalyticsEvents

/**
 * Stand-in: the analytics destination for Heap, whose SDK is not on the class path here.
 * It takes the events and records nothing.
 */
class HeapManager(private val key: String) : AnalyticsManagerInterface {

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {}
}
