package co.belvirex.commondomain.settings

import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One product page block as the settings describe it; its settings and options stay raw JSON.
 * [tags] limits it to the products that carry any of them.
 */
data class RawPDPBlock(
    @Expose @SerializedName("type") val type: RawPDPBlockType? = null,
    @Expose @SerializedName("id") val id: String? = null,
    @Expose @SerializedName("settings") val settings: JsonObject? = null,
    @Expose @SerializedName("options") val options: JsonObject? = null,
    @Expose @SerializedName("tags") val tags: List<String>? = null,
)
