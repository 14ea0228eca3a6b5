/*
 * Receives a contact row's check changes, with one call for each change in either direction.
 */
package co.belvirex.app.referral.contactsharing

import co.belvirex.app.referral.data.models.Contact

interface ContactListener {
    fun onContactSelected(contact: Contact)
    fun onContactDeselected(contact: Contact)
}
