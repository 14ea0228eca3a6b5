package co.belvirex.app.referral.contactsharing

import co.belvirex.app.referral.data.models.Contact

/**
 * Sealed class representing the possible items in the contact list.
 * Allows mixing different view types (Header, Contact) in the same RecyclerView.
 */
sealed class ContactListItem(val viewType: Int) {

    /**
     * The view type is fixed per subclass from the enum ordinal.
     */
    data class HeaderItem(val letter: String) : ContactListItem(ContactViewType.HEADER.ordinal)

    /**
     * checked is mutable, so changing it alters equality with an earlier copy of this item, which
     * the diff callback relies on.
     */
    data class ContactItem(
        val contact: Contact,
        var checked: Boolean = false
    ) : ContactListItem(ContactViewType.CONTACT.ordinal)
}
