/*
 * Only latitude and longitude are required; the other fields default to null or false when a store
 * is built without them.
 */
package co.belvirex.app.models.app

import android.location.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A store on the store locator map. Kept as plain coordinates so that it stores as JSON; [location]
 * gives them as an Android [Location] for distance checks.
 */
data class StoreLocation(
    @SerializedName("latitude") @Expose
    val latitude: Double,
    @SerializedName("longitude") @Expose
    val longitude: Double,
    @SerializedName("id") @Expose
    val id: String? = null,
    @SerializedName("name") @Expose
    val name: String? = null,
    @SerializedName("address") @Expose
    val address: String? = null,
    /** Whether orders can be picked up in this store. */
    @SerializedName("pickupAvailable") @Expose
    val pickupAvailable: Boolean = false,
    @SerializedName("hoursUrl") @Expose
    val hoursUrl: String? = null
) {
    /**
     * A new Location is made on every read with just latitude and longitude set, so changing it
     * never changes the store.
     */
    val location: Location
        get() = Location("").also {
            it.latitude = latitude
            it.longitude = longitude
        }
}
