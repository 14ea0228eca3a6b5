package co.belvirex.commondomain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A way to earn loyalty points: its [name] and the page that tells how ([url]).
 */
data class WayToEarnExtra(
    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("url")
    @Expose
    val url: String? = null
)
