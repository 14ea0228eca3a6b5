/*
 * Shows a header item's letter in a row inflated into the list's parent without attaching.
 */
package co.belvirex.app.referral.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import co.belvirex.app.referral.contactsharing.ContactListItem
import co.belvirex.app.referral.databinding.ItemContactHeaderBinding
import co.belvirex.commonui.viewholders.BaseViewHolder

/**
 * The initial over the contacts whose names start with it.
 */
class ContactHeaderViewHolder private constructor(
    private val binding: ItemContactHeaderBinding
) : BaseViewHolder<ContactListItem>(binding.root) {

    constructor(parent: ViewGroup) : this(ItemContactHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(item: ContactListItem) {
        // Given a contact item instead of a header, the as? cast yields null and the letter text
        // is left empty.
        binding.contactHeaderLetter.text = (item as? ContactListItem.HeaderItem)?.letter
    }
}
