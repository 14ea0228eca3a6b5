/*
 * Gson maps the settings strings "start", "center" and "end" to these constants. Any other string
 * reads as null.
 */
package co.belvirex.app.models.settings.integrations.vendor

import com.google.gson.annotations.SerializedName

/**
 * Horizontal placement of a view (such as a vendor logo) in its row.
 */
enum class ViewAlignment {
    @SerializedName("start") START,
    @SerializedName("center") CENTER,
    @SerializedName("end") END
}
