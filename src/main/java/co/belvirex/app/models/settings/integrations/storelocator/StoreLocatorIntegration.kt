/*
 * Gson fills this settings holder, setting its body properties by reflection. Every property
 * except showStoreHours is null when the settings leave it out.
 */
package co.belvirex.app.models.settings.integrations.storelocator

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the store locator integration: the host that lists the stores, the country that
 * searches are made in, the search radius and whether store hours are offered.
 */
class StoreLocatorIntegration : Integration() {

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("defaultCountry")
    @Expose
    val defaultCountry: String? = null

    /**
     * Radius in miles, as a decimal; for example 25.5 stays 25.5. Null when absent.
     */
    @SerializedName("searchRadiusMiles")
    @Expose
    val searchRadiusMiles: Double? = null

    /**
     * False when the settings have no showStoreHours entry, because the initializer runs before
     * Gson sets any fields.
     */
    @SerializedName("showStoreHours")
    @Expose
    val showStoreHours: Boolean = false
}
