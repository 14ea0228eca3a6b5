/*
 * The SerializedName values are the uppercase strings Gson reads from the service's JSON; Gson
 * leaves the field null for any other string.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

/**
 * The state of a ReCharge charge: the next one is queued, or skipped by the customer.
 */
enum class ChargeStatus {
    @SerializedName("QUEUED") QUEUED,
    @SerializedName("SKIPPED") SKIPPED,
    @SerializedName("SUCCESS") SUCCESS,
}
