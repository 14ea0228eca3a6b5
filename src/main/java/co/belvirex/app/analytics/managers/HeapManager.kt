/*
 * Starts the Heap SDK in setup with the key given at construction, then passes each event to it as
 * a title with string properties. The class stores no state of its own. trackEvent calls Heap
 * directly and relies on setup having run Heap.init first.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings

import com.heapanalytics.android.Heap

/**
 * Sends the events to Heap, started with the integration's [key] as its app id; each event goes
 * under its title with its attributes as string properties.
 */
class HeapManager(private val key: String) : AnalyticsManagerInterface {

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
        Heap.init(callerContext, key)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Heap.track takes string properties, so the attribute map is flattened with
        // asMapOfStrings first.
        Heap.track(event.title, parameters.asMapOfStrings())
    }
}
