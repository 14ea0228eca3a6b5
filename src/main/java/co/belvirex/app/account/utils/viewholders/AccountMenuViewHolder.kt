/*
 * Binds one account menu row: setting the option updates the icon button's icon and title, and a
 * click on the row reports the current option to the listener.
 */
package co.belvirex.app.account.utils.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.account.R
import co.belvirex.app.account.databinding.ItemAccountMenuBinding
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

internal class AccountMenuViewHolder(
    parent: ViewGroup,
    private val listener: AccountMenuListener,
    view: View = parent.inflate(R.layout.item_account_menu)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemAccountMenuBinding.bind(view)

    var accountMenuOption: AccountMenuOption? = null
        set(value) {
            field = value

            // A null option leaves the old icon and title showing, though clicks then report
            // nothing.
            value?.also { option ->
                binding.iconButton.setup(option.iconRes, option.titleRes)
            }
        }

    init {
        // Reads the option at click time, so rebinding changes what is reported without
        // re-registering.
        itemView.setSafeOnClickListener { accountMenuOption?.let(listener::onAccountMenuOptionClicked) }
    }

    fun bind(accountMenuOption: AccountMenuOption) {
        this.accountMenuOption = accountMenuOption
    }
}
