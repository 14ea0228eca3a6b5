package co.belvirex.commondomain.pokos.customblock

/**
 * The "device" variable that custom blocks read.
 */
data class CustomBlockVariableDevice(
    val deviceId: String?,
    val locale: String,
    val maxHeight: Int?,
)
