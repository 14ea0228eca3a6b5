/*
 * Shows a mix of letter headers and contact rows in a RecyclerView. Each item's viewType ordinal
 * is returned by getItemViewType and used by onCreateViewHolder to pick the holder.
 * onBindViewHolder then hands the item to whichever holder type was created. DiffUtil compares
 * items by plain equality.
 */
package co.belvirex.app.referral.contactsharing

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.referral.viewholders.ContactHeaderViewHolder
import co.belvirex.app.referral.viewholders.ContactViewHolder
import co.belvirex.commonui.viewholders.BaseViewHolder

/**
 * Renders a list of contacts ([ContactListItem]) in a RecyclerView
 */
class ContactListAdapter(
    private val contactListener: ContactListener
) : ListAdapter<ContactListItem, RecyclerView.ViewHolder>(ContactListDiffCallback()) {

    /**
     * Only the HEADER and CONTACT ordinals are accepted; any other viewType throws, so every
     * ContactListItem must be built with one of those two.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> = when (viewType) {
        ContactViewType.HEADER.ordinal -> ContactHeaderViewHolder(parent)
        ContactViewType.CONTACT.ordinal -> ContactViewHolder(parent, contactListener = contactListener)
        else -> throw IllegalArgumentException("Invalid view type")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).let { contact ->
            when (holder) {
                is ContactHeaderViewHolder -> holder.bind(contact)
                is ContactViewHolder -> holder.bind(contact)
                else -> throw IllegalArgumentException()
            }
        }
    }

    override fun getItemViewType(position: Int) = getItem(position).viewType

    private class ContactListDiffCallback : DiffUtil.ItemCallback<ContactListItem>() {
        /**
         * Identity is full data-class equality, so a ContactItem whose checked flag flips is
         * treated as a removed and inserted item rather than a changed one.
         */
        override fun areItemsTheSame(
            oldItem: ContactListItem,
            newItem: ContactListItem
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ContactListItem,
            newItem: ContactListItem
        ): Boolean = oldItem == newItem
    }
}
