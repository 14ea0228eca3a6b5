/*
 * Gson fills this settings holder. It adds a product id and two image URLs to the inherited
 * Integration fields, and each of them is null when the settings leave it out.
 */
package co.belvirex.app.models.settings.integrations.orderprotection

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the order protection integration: besides its name, enabled flag and key (the quote
 * service's token), the shop's protection product and the pictures that explain it.
 */
class OrderProtectionIntegration : Integration() {

    /** The raw id of the shop's protection product, whose variants are priced at the premiums. */
    @SerializedName("productId")
    @Expose
    val productId: String? = null

    /**
     * The image URLs are plain strings. Callers must handle null and load them as given.
     */
    @SerializedName("iconUrl")
    @Expose
    val iconUrl: String? = null

    @SerializedName("heroBannerUrl")
    @Expose
    val heroBannerUrl: String? = null
}
