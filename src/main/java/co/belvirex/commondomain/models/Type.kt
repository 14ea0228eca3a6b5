/*
 * Gson reads this enum from the strings "internal" and "web".
 */
package co.belvirex.commondomain.models

import com.google.gson.annotations.SerializedName

/**
 * Where a [Destination] leads: a page of the app or a web page.
 */
enum class Type {
    /**
     * Any other string parses to null.
     */
    @SerializedName("internal")
    INTERNAL,

    @SerializedName("web")
    WEB
}
