/*
 * Gson reads the lowercase unit names into these entries. Each entry's plural resource turns an
 * interval count into text, so a count of 2 with WEEK picks the "other" quantity of
 * subscription_interval_week.
 */
package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

/**
 * The unit of a subscription's delivery interval, with the plural that writes "N units".
 */
enum class OrderIntervalUnit(@PluralsRes val quantityStringRes: Int) {
    @SerializedName("day") DAY(R.plurals.subscription_interval_day),
    @SerializedName("week") WEEK(R.plurals.subscription_interval_week),
    @SerializedName("month") MONTH(R.plurals.subscription_interval_month)
}
