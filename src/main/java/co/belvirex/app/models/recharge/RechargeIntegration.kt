/*
 * Holds the Recharge integration's settings as read from JSON, on top of the common Integration
 * type.
 */
package co.belvirex.app.models.recharge

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Settings of the Recharge subscriptions integration; [rechargePlatform] says whether
 * subscriptions check out through Shopify or through Recharge.
 */
class RechargeIntegration(

    @SerializedName("checkoutPlatform")
    @Expose
    val rechargePlatform: CheckoutPlatform? = null
) : Integration() {

    /**
     * Gson matches the strings shopify and recharge to these constants; any other string leaves
     * rechargePlatform null.
     */
    enum class CheckoutPlatform {
        @SerializedName("shopify") SHOPIFY,
        @SerializedName("recharge") RECHARGE
    }
}
