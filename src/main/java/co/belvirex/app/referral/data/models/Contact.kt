package co.belvirex.app.referral.data.models

/**
 * A contact of the phone's address book with a phone number.
 */
data class Contact(
    val name: String,
    val phoneNumber: String
)
