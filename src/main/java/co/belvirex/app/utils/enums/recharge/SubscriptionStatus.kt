/*
 * Gson maps the uppercase status strings to these entries and reads an unlisted status as null.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

/**
 * The state of a ReCharge subscription.
 */
enum class SubscriptionStatus {
    @SerializedName("ACTIVE") ACTIVE,
    @SerializedName("CANCELLED") CANCELLED,
    @SerializedName("EXPIRED") EXPIRED,
}
