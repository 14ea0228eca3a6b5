package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product page layout: its blocks in order.
 */
data class PDPBlocks(
    @Expose @SerializedName("blocks") val blocks: List<RawPDPBlock>? = null,
)
