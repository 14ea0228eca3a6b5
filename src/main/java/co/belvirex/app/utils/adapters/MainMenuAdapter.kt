/*
 * Feeds a RecyclerView menu whose row type comes from each item's viewType. A viewType of 0 builds
 * a text row, 1 builds a currency spinner row, and any other value builds an app-switcher spinner
 * row, each with the same click listener. Replacing items refreshes the whole list, and binding
 * passes the item straight to the holder's bind.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.utils.viewholders.AppSwitcherSpinnerViewHolder
import co.belvirex.app.utils.viewholders.CurrencySpinnerViewHolder
import co.belvirex.app.utils.viewholders.MainMenuViewHolder
import co.belvirex.app.utils.viewholders.TextMenuViewHolder

class MainMenuAdapter(
    private val listener: MainMenuItemClickListener
) : RecyclerView.Adapter<MainMenuViewHolder>() {

    var items: List<MenuItemHolder> = listOf()
        set(value) {
            field = value
            // This is a full refresh with no diffing, so every assignment redraws all rows, even
            // when the list is unchanged.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuViewHolder {
        return when (viewType) {
            0 -> TextMenuViewHolder(parent, this.listener)
            1 -> CurrencySpinnerViewHolder(parent, this.listener)
            else -> AppSwitcherSpinnerViewHolder(parent, this.listener)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MainMenuViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }
}
