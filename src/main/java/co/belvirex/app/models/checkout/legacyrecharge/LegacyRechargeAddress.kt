/*
 * Mirrors an address in ReCharge's JSON field names and converts it both ways with the app's
 * CheckoutAddress. asCheckoutAddress turns an address read from ReCharge into the shared form, and
 * toRechargeAddress builds the ReCharge form from it again. The two directions differ in how a
 * missing country code is carried: an empty string in CheckoutAddress, null here.
 */
package co.belvirex.app.models.checkout.legacyrecharge

import co.belvirex.app.models.checkout.CheckoutAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An address as ReCharge writes it.
 */
data class LegacyRechargeAddress(
    @Expose @SerializedName("id") val id: Int? = null,
    @Expose @SerializedName("customer_id") val customerId: Int? = null,
    @Expose @SerializedName("first_name") val firstName: String? = null,
    @Expose @SerializedName("last_name") val lastName: String? = null,
    @Expose @SerializedName("address1") val address1: String? = null,
    @Expose @SerializedName("address2") val address2: String? = null,
    @Expose @SerializedName("city") val city: String? = null,
    @Expose @SerializedName("province") val province: String? = null,
    @Expose @SerializedName("country") val country: String? = null,
    @Expose @SerializedName("country_code") val countryCode: String? = null,
    @Expose @SerializedName("zip") val zip: String? = null,
    @Expose @SerializedName("phone") val phone: String? = null,
) {

    /**
     * provinceCode, email and shopifyId have no ReCharge field and stay null; a missing country
     * code becomes an empty string because CheckoutAddress requires a non-null one.
     */
    fun asCheckoutAddress() = CheckoutAddress(
        id = id,
        firstName = firstName,
        lastName = lastName,
        address1 = address1,
        address2 = address2,
        city = city,
        province = province,
        country = country,
        countryCode = countryCode.orEmpty(),
        zip = zip,
        phone = phone,
        customerId = customerId,
    )

    companion object {
        // An empty country code goes out as null through safeCountryCode, so an address without
        // one comes back as null rather than an empty string; provinceCode, email and shopifyId
        // are not carried over.
        fun toRechargeAddress(address: CheckoutAddress) = LegacyRechargeAddress(
            id = address.id,
            customerId = address.customerId,
            firstName = address.firstName,
            lastName = address.lastName,
            address1 = address.address1,
            address2 = address.address2,
            city = address.city,
            province = address.province,
            country = address.country,
            countryCode = address.safeCountryCode(),
            zip = address.zip,
            phone = address.phone,
        )
    }
}
