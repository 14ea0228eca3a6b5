/*
 * Shows a list of menu options as rows. setAccountMenuOptions replaces the list as a whole, and
 * each row's view holder receives the shared listener when it is created and its option when it is
 * bound.
 */
package co.belvirex.app.account.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.app.account.utils.viewholders.AccountMenuViewHolder

/**
 * The account menu's rows; a tap tells [listener].
 */
internal class AccountMenuAdapter(
    private val listener: AccountMenuListener
) : RecyclerView.Adapter<AccountMenuViewHolder>() {

    private var accountMenuOptions: List<AccountMenuOption> = emptyList()

    /**
     * Replaces the list and redraws every row, so positions always index the newest list.
     */
    fun setAccountMenuOptions(accountMenuOptions: List<AccountMenuOption>) {
        this.accountMenuOptions = accountMenuOptions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountMenuViewHolder(parent, listener)

    override fun onBindViewHolder(holder: AccountMenuViewHolder, position: Int) = holder.bind(accountMenuOptions[position])

    override fun getItemCount() = accountMenuOptions.size
}
