/*
 * Holds one ReCharge subscription as read from JSON and passed between screens as a Parcelable.
 * imageUrl and charges carry no Gson annotations; updateImageUrl fills imageUrl from the product
 * list, and charges is assigned once charges are matched to the subscription. queuedCharge and
 * skippedCharge pick from charges by status, so both stay null until charges is set. Quantity, the
 * interval frequencies, the image and the charges are var and change in place.
 */
package co.belvirex.app.models.recharge

import android.os.Parcelable
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import co.belvirex.app.utils.enums.recharge.OrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * A ReCharge subscription of one product variant, with its charges ([charges]) once they are
 * matched to it.
 */
@Parcelize
data class Subscription(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("address_id") val addressId: Int? = null,
    @Expose @SerializedName("customer_id") val customerId: Int? = null,
    @Expose @SerializedName("status") val status: SubscriptionStatus? = null,
    @Expose @SerializedName("product_title") val productTitle: String? = null,
    @Expose @SerializedName("price") val price: BigDecimal? = null,
    @Expose @SerializedName("quantity") var quantity: Int = 1,
    @Expose @SerializedName("order_interval_unit") val orderIntervalUnit: OrderIntervalUnit? = null,
    @Expose @SerializedName("order_interval_frequency") var orderIntervalFrequency: Int? = null,
    @Expose @SerializedName("charge_interval_frequency") var chargeIntervalFrequency: Int? = null,
    @Expose @SerializedName("shopify_product_id") val shopifyProductId: String? = null,
    var imageUrl: String? = null,
    var charges: List<Charge> = emptyList(),
) : Parcelable {

    /** The next charge, waiting to be billed. */
    val queuedCharge: Charge?
        get() = charges.firstOrNull { it.status == ChargeStatus.QUEUED }

    /** The next charge when the customer skipped it. */
    val skippedCharge: Charge?
        get() = charges.firstOrNull { it.status == ChargeStatus.SKIPPED }

    /** Takes the image of its product from [products]. */
    fun updateImageUrl(products: List<SubscriptionProduct>) {
        // Only LegacyRechargeProduct entries can supply an image; the first one whose product id
        // equals this subscription's is used, and when none matches or its image is null, the
        // current imageUrl stays.
        products.filterIsInstance<LegacyRechargeProduct>()
            .firstOrNull { it.shopifyProductId == shopifyProductId }
            ?.imageUrl
            ?.let { imageUrl = it }
    }
}
