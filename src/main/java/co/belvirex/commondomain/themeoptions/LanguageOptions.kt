package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Merchant wording for parts of the app, e.g. what the cart is called.
 */
data class LanguageOptions(
    @Expose @SerializedName("cartName") val cartName: String? = null,
)
