/*
 * Names the form fields that findMissingFields can report as empty.
 */
package co.belvirex.app.address.utils.enums

/** The fields of the address form that must be filled in. */
enum class AddressField {
    FIRST_NAME, LAST_NAME, ADDRESS1, CITY, COUNTRY, PROVINCE, ZIP, PHONE, EMAIL
}
