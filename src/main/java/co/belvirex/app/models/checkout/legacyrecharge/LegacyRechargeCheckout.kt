/*
 * Holds a Recharge checkout read by Gson under its JSON field names and turns it into the shared
 * Checkout model. Defaults on every field let absent keys decode to empty or null values.
 * asCheckout draws on the computed properties, which wrap price strings in Money and the applied
 * discount in a list.
 */
package co.belvirex.app.models.checkout.legacyrecharge

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.Money
import com.google.gson.annotations.SerializedName

data class LegacyRechargeCheckout(
    @SerializedName("token") val id: String = "",
    @SerializedName("applied_discount") val rechargeAppliedDiscount: LegacyRechargeDiscount? = null,
    @SerializedName("discount_code") val discountCode: String? = null,
    @SerializedName("total_price") val rechargeTotalPrice: String? = null,
    @SerializedName("subtotal_price") val rechargeSubtotalPrice: String? = null,
    @SerializedName("total_tax") val rechargeTotalTax: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("line_items") val lineItems: List<LegacyRechargeLineItem> = emptyList(),
    @SerializedName("note") val note: String? = null,
    @SerializedName("shipping_address") val shippingAddress: LegacyRechargeAddress? = null,
) {

    /**
     * Total fills both the amount due and the total price, and paymentDue is true whatever the
     * amount.
     */
    fun asCheckout() = Checkout(
        id = id,
        email = email,
        lineItems = lineItems.map { it.asLineItem() },
        note = note,
        paymentDueAsDecimal = total,
        paymentDue = true,
        shippingAddress = shippingAddress?.asCheckoutAddress(),
        discountApplications = appliedDiscounts,
        subtotalPriceAsDecimal = subtotal,
        totalPriceAsDecimal = total,
        totalTaxAsDecimal = totalTax,
        webUrl = webUrl,
    )

    val webUrl: String
        get() = "https://checkout.rechargeapps.com/r/pay/$id?checkout_temp_token=YOUR_CHECKOUT_TEMP_TOKEN"

    /**
     * Holds at most one code discount, built from the applied discount's code and value, and is an
     * empty list when no discount was applied.
     */
    val appliedDiscounts: List<Discount>
        get() = rechargeAppliedDiscount
            ?.let {
                listOf(Discount.CodeDiscount(it.code, it.value, true))
            }.orEmpty()

    /**
     * Each amount stays null when its price string is absent, rather than becoming zero.
     */
    private val total: Money?
        get() = rechargeTotalPrice?.let { Money(it) }
    private val subtotal: Money?
        get() = rechargeSubtotalPrice?.let { Money(it) }
    private val totalTax: Money?
        get() = rechargeTotalTax?.let { Money(it) }
}
