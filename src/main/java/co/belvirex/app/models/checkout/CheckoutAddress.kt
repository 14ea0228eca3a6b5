/*
 * Keeps one postal address in the app's own shape and converts it to and from the Storefront API.
 * toMailingAddress builds the input for a checkout, and from builds an address out of a Storefront
 * customer. The display helpers join only the parts that are not blank, so a partly filled address
 * still reads without stray commas. countryCode is a non-null string that is empty when the
 * country is unknown, and safeCountryCode turns that empty value back into null for callers that
 * need one.
 */
package co.belvirex.app.models.checkout

import com.shopify.buy3.Storefront

/**
 * A postal address as the checkout, the billing form and the subscription addresses use it.
 * [id] is the subscription service's id of the address; checkout addresses have none.
 */
data class CheckoutAddress(
    val id: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val provinceCode: String? = null,
    val country: String? = null,
    val countryCode: String = "",
    val zip: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val shopifyId: String? = null,
    val customerId: Int? = null,
) {

    /** The street, city, province, zip and country, comma separated, blank parts left out. */
    val address: String
        get() = listOf(address1, address2, city, province, zip, country)
            .filterNot { it.isNullOrBlank() }
            .joinToString(", ")

    /** The full name followed by [address]. */
    fun getAddressWithName(): String =
        listOf(listOf(firstName, lastName).filterNot { it.isNullOrBlank() }.joinToString(" "), address)
            .filter { it.isNotBlank() }
            .joinToString(", ")

    /** The country code, or null when none is set. */
    fun safeCountryCode(): String? = countryCode.takeIf { it.isNotBlank() }

    /**
     * Sends only the name, phone and street fields; id, provinceCode, countryCode, email and the
     * customer ids are not set on the input built here.
     */
    fun toMailingAddress(): Storefront.MailingAddressInput =
        Storefront.MailingAddressInput()
            .setFirstName(firstName)
            .setLastName(lastName)
            .setPhone(phone)
            .setAddress1(address1)
            .setAddress2(address2)
            .setCity(city)
            .setProvince(province)
            .setCountry(country)
            .setZip(zip)

    companion object {
        /**
         * The customer's first saved address with the customer's name, phone and email; only the
         * name, phone and email when the customer has no address.
         */
        fun from(customer: Storefront.Customer): CheckoutAddress {
            // Only the customer's first address is used; a missing list, edge or node all give
            // null here, which leaves every address field below null.
            val address = customer.addresses?.edges?.firstOrNull()?.node
            // Name and phone fall back to the customer's own when the address lacks them, email
            // always comes from the customer, and an unknown country code becomes an empty string
            // so that the field stays non-null.
            return CheckoutAddress(
                firstName = address?.firstName ?: customer.firstName,
                lastName = address?.lastName ?: customer.lastName,
                address1 = address?.address1,
                address2 = address?.address2,
                city = address?.city,
                province = address?.province,
                provinceCode = address?.provinceCode,
                country = address?.country,
                countryCode = address?.countryCodeV2?.name.orEmpty(),
                zip = address?.zip,
                phone = address?.phone ?: customer.phone,
                email = customer.email,
            )
        }
    }
}
