/*
 * Forwards each event to BelvirexTrackerAPI and owns a device id for each install. setup reads the
 * id from private shared preferences, or creates a random UUID and writes it back. getDeviceId
 * therefore returns the same value on later launches until the app's data is cleared. getDeviceId
 * throws IllegalStateException if it is called before setup.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents

import com.belvirex.tracker.metrics.BelvirexTrackerAPI

import java.util.UUID

/**
 * The Belvirex metrics tracker as an analytics destination: every event goes to the tracker under
 * its title with its attributes. What the app reads back is the device id, kept in the tracker's
 * preferences so that it stays the same across launches.
 */
class BelvirexTrackerAnalyticsManager(
    private val isBelvirexProd: Boolean
) : AnalyticsManagerInterface {

    /**
     * Null until setup; getDeviceId depends on it.
     */
    private var deviceId: String? = null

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
        val preferences = callerContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // The Elvis branch runs only when nothing is stored yet. On a fresh install it makes a
        // UUID, stores it with apply, which writes asynchronously, and keeps it in memory at once,
        // so getDeviceId does not wait for the write.
        deviceId = preferences.getString(DEVICE_ID_KEY, null)
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(DEVICE_ID_KEY, it).apply()
            }
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Unlike the other managers, tracking here does not depend on setup; events reach the
        // tracker object directly even before setup.
        BelvirexTrackerAPI.track(event.title, parameters)
    }

    /**
     * The id of this device; set up first.
     */
    fun getDeviceId(): String = checkNotNull(deviceId) { "The tracker is not set up" }

    private companion object {
        const val PREFERENCES_NAME = "belvirex_tracker"
        const val DEVICE_ID_KEY = "device_id"
    }
}
