package co.belvirex.commondomain.models

import android.net.Uri
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.models.customnotifications.QueryParameter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A destination made of a [Type] and a [url].
 */
data class Destination(
    @SerializedName("type")
    @Expose
    val type: Type? = null,

    @SerializedName("url")
    @Expose
    val url: String? = null
) {
    /**
     * A null url parses as an empty string, so query and path lookups return null or empty instead
     * of throwing. Parsed once on first use.
     */
    private val uri: Uri by lazy {
        Uri.parse(url ?: "")
    }

    fun getQueryParameter(parameter: QueryParameter) = uri.getQueryParameter(parameter.value)

    /**
     * The value can be a query parameter, or otherwise the last path segment
     * when there is more than one path segment.
     */
    fun getQueryParameterOrLastPathSegment(parameter: QueryParameter): String? {
        // A single path segment is not taken as the value: for "/products" this returns null,
        // while "/products/abc" gives "abc".
        return getQueryParameter(parameter) ?: uri.pathSegments.run {
            if (size > 1) lastOrNull() else null
        }
    }

    /**
     * Only internal destinations map to a page, matched on the first path segment; anything else,
     * or no match, yields null.
     */
    val page get() = if (type == Type.INTERNAL) {
        DestinationPage.values().find { it.pathName == uri.pathSegments?.getOrNull(0) }
    } else {
        null
    }
}
