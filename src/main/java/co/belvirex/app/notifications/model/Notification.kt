/*
 * Represents one inbox message as parsed from JSON, with JSON keys matching the property names. It
 * also has three mutable slots for the product, variant and collection fetched later from its ids.
 * Those slots are declared in the class body, so data-class equals, hashCode, toString and copy
 * ignore them. getConditionallyFormattedElapsedTime turns the createdAt text into the time string
 * a row shows.
 */
package co.belvirex.app.notifications.model

import android.content.Context
import android.text.format.DateUtils
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.models.Destination
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import org.joda.time.DateTime

/**
 * A message of the shopper's notification inbox. It may name a product, a variant or a collection
 * (by raw id; the Shopify objects are filled in once fetched), open the cart, or, when [type] is
 * [Type.CUSTOM], lead to its [destination].
 */
data class Notification(
    @SerializedName("headline") @Expose val headline: String? = null,
    @SerializedName("message") @Expose val message: String? = null,
    @SerializedName("productImageUrl") @Expose val productImageUrl: String? = null,
    @SerializedName("productId") @Expose val productId: String? = null,
    @SerializedName("variantId") @Expose val variantId: String? = null,
    @SerializedName("collectionId") @Expose val collectionId: String? = null,
    @SerializedName("showCartOnClick") @Expose val showCartOnClick: Boolean = false,
    @SerializedName("type") @Expose val type: Type? = null,
    @SerializedName("destination") @Expose val destination: Destination? = null,
    /** When it was sent, ISO 8601. */
    @SerializedName("createdAt") @Expose val createdAt: String? = null
) {
    var product: Storefront.Product? = null
    var variant: Storefront.ProductVariant? = null
    var collection: BelvirexCollectionWithImage? = null

    /**
     * How long ago it was sent ("5 minutes ago", "Yesterday"), or its date once a week has passed;
     * null without a send time.
     */
    fun getConditionallyFormattedElapsedTime(context: Context): String? {
        // An unparsable createdAt is caught and gives null, just like a missing one.
        val sent = createdAt?.let { runCatching { DateTime.parse(it).millis }.getOrNull() } ?: return null
        val now = System.currentTimeMillis()
        // Example: a message sent 3 days ago gives a relative string at minute resolution, such as
        // "3 days ago". One sent 10 days ago gives only its date. A send time in the future also
        // takes the first branch.
        return if (now - sent < DateUtils.WEEK_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(sent, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            DateUtils.formatDateTime(context, sent, DateUtils.FORMAT_SHOW_DATE)
        }
    }
}

enum class Type {
    /**
     * Only the JSON value "custom" maps to this constant.
     */
    @SerializedName("custom")
    CUSTOM
}
