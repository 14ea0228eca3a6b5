/*
 * Ordinal 0 is HEADER and 1 is CONTACT, in declaration order.
 */
package co.belvirex.app.referral.contactsharing

/**
 * The kinds of rows of the contact list.
 */
enum class ContactViewType {
    HEADER,
    CONTACT
}
