/*
 * Binds a contact item's name, number and check state into a recycled row and reports check
 * changes to the listener. It also copies each change into the item, so the state survives
 * recycling.
 */
package co.belvirex.app.referral.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import co.belvirex.app.referral.contactsharing.ContactListItem
import co.belvirex.app.referral.contactsharing.ContactListener
import co.belvirex.app.referral.databinding.ItemContactBinding
import co.belvirex.commonui.viewholders.BaseViewHolder

/**
 * A contact's name and number with a check box; checking it chooses the contact.
 */
class ContactViewHolder private constructor(
    private val binding: ItemContactBinding,
    private val contactListener: ContactListener
) : BaseViewHolder<ContactListItem>(binding.root) {

    constructor(parent: ViewGroup, contactListener: ContactListener) :
        this(ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false), contactListener)

    override fun bind(item: ContactListItem) {
        val contactItem = item as? ContactListItem.ContactItem ?: return
        binding.contactName.text = contactItem.contact.name
        binding.contactPhone.text = contactItem.contact.phoneNumber
        // The listener is removed before isChecked is set, so restoring a recycled row's state
        // does not fire a selection for the previous contact or the current one.
        binding.contactCheckBox.setOnCheckedChangeListener(null)
        binding.contactCheckBox.isChecked = contactItem.checked
        binding.contactCheckBox.setOnCheckedChangeListener { _, checked ->
            contactItem.checked = checked
            if (checked) contactListener.onContactSelected(contactItem.contact)
            else contactListener.onContactDeselected(contactItem.contact)
        }
        // Tapping anywhere on the row toggles the box, which goes through the same listener.
        binding.root.setOnClickListener { binding.contactCheckBox.toggle() }
    }
}
