/*
 * Holds one ReCharge charge as read from JSON and passed between screens as a Parcelable, and
 * formats its scheduled day for display.
 */
package co.belvirex.app.models.recharge

import android.os.Parcelable
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A ReCharge charge of one subscription ([subscriptionId]), scheduled at [scheduledAt].
 */
@Parcelize
data class Charge(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("subscription_id") val subscriptionId: Int? = null,
    @Expose @SerializedName("status") val status: ChargeStatus? = null,
    @Expose @SerializedName("scheduled_at") val scheduledAt: String? = null,
) : Parcelable {

    /** The scheduled day as e.g. "Jan 5, 2027"; null when it is missing or unreadable. */
    fun userFriendlyScheduledDate(): String? = try {
        // Only the first ten characters, the yyyy-MM-dd date, are parsed, so a value with a time
        // after the date still reads; Locale.US fixes the month abbreviations whatever the device
        // language.
        scheduledAt?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it.take(10)) }
            ?.let { SimpleDateFormat("MMM d, yyyy", Locale.US).format(it) }
    } catch (e: java.text.ParseException) {
        // A malformed date gives null, the same as a missing one, instead of letting the parse
        // exception out.
        null
    }
}
