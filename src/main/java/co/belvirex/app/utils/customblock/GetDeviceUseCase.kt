/*
 * Builds the device variable for a custom block from the analytics tracker's device id, the
 * application's current configuration locale as a string, and an optional height rounded to a
 * whole number.
 */
package co.belvirex.app.utils.customblock

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableDevice
import kotlin.math.roundToInt

class GetDeviceUseCase(
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
) {

    /**
     * A null height gives a null maxHeight; otherwise roundToInt rounds to the nearest integer
     * with halves going up, so 12.5 becomes 13.
     */
    operator fun invoke(height: Float?): CustomBlockVariableDevice {
        return CustomBlockVariableDevice(
            deviceId = analyticsHelper.getDeviceIdFromBelvirexTracker(),
            locale = belvirexBaseApplication.resources.configuration.locale.toString(),
            maxHeight = height?.roundToInt()
        )
    }
}
