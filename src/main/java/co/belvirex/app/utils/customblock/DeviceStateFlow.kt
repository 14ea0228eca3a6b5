/*
 * Publishes the device variable for custom blocks, built by GetDeviceUseCase from an optional
 * height.
 */
package co.belvirex.app.utils.customblock

import co.belvirex.commondomain.customblock.VariableStateFlow
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableDevice

/**
 * The first value comes from the use case with no height.
 */
class DeviceStateFlow(
    private val getDeviceUseCase: GetDeviceUseCase = GetDeviceUseCase(),
) : VariableStateFlow<CustomBlockVariableDevice>(
    key = "device",
    value = getDeviceUseCase(null)
) {

    /**
     * The height custom blocks may take; setting it publishes the device variable again.
     */
    var height: Float? = null
        set(value) {
            field = value
            // Every assignment republishes, even when the value is unchanged; assigning null gives
            // the same form as the first value.
            mutableVariable.value = getDeviceUseCase(value)
        }
}
