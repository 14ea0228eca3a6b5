package co.belvirex.app.models.app

import android.location.Location

/**
 * A store on the store locator map. Kept as plain coordinates so that it stores as JSON; [location]
 * gives them as an Android [Location] for distance checks.
 */
data class StoreLocation(
    val latitude: Double,
    val longitude: Double
) {
    val location: Location
        get() = Location("").also {
            it.latitude = latitude
            it.longitude = longitude
        }
}
