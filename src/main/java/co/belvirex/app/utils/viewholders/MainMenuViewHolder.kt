/*
 * Base holder for main menu rows; every subclass must render whichever MenuItemHolder the adapter
 * passes to bind.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder

/**
 * A row of the main menu; each kind shows the holder kind it was made for.
 */
abstract class MainMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(menuItemHolder: MenuItemHolder)
}
