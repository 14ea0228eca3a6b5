package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

/**
 * The unit of a subscription's delivery interval, written in lower case (e.g. "week").
 */
enum class OrderIntervalUnit(@PluralsRes val quantityStringRes: Int) {
    @SerializedName("day") DAY(R.plurals.subscription_interval_day),
    @SerializedName("week") WEEK(R.plurals.subscription_interval_week),
    @SerializedName("month") MONTH(R.plurals.subscription_interval_month);

    override fun toString(): String = name.lowercase()

    companion object {
        fun from(value: String?): OrderIntervalUnit? = values().firstOrNull { it.toString() == value?.lowercase() }
    }
}
