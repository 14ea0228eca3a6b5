/*
 * Holds its own copy of the rows that FavoritesViewModel posts. setItems replaces that copy whole,
 * and deleteItem and replaceItem change one row at a time using the positions the view model
 * reports. Each row's view type picks the header holder or the item holder, and both holders get
 * the same FavoriteListener for their clicks.
 */
package co.belvirex.app.wishlists.favorites.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.app.wishlists.favorites.viewholders.FavoriteHeader
import co.belvirex.app.wishlists.favorites.viewholders.FavoriteItemViewHolder
import co.belvirex.commonui.listeners.ScrollBottomListener
import com.bumptech.glide.RequestManager

/**
 * The favorites list: the share header row and one row per favorite. Binding the last row tells
 * [scrollBottomListener] that the list's bottom was reached.
 */
class FavoritesAdapter(
    private val glide: RequestManager,
    private val favoriteListener: FavoriteListener,
    private val scrollBottomListener: ScrollBottomListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<FavoriteItem>()

    /**
     * Replaces everything and redraws the whole list, as happens after each loaded page.
     */
    fun setItems(newItems: List<FavoriteItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun deleteItem(position: Int) {
        // Positions outside the list are ignored, so a stale position reported after a reload
        // changes nothing.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun replaceItem(position: Int, item: FavoriteItem.Item) {
        if (position !in items.indices) return
        items[position] = item
        notifyItemChanged(position)
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Every view type other than the share type gets an item holder.
            FavoriteItem.SHARE -> FavoriteHeader(parent, favoriteListener)
            else -> FavoriteItemViewHolder(glide, parent, favoriteListener)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FavoriteItemViewHolder)?.bind(items[position] as? FavoriteItem.Item)
        // Fires each time the last row is bound, for example again after scrolling back.
        // FavoritesViewModel ignores these calls while it is loading or once everything is loaded.
        if (position == items.lastIndex) scrollBottomListener.onBottomReached()
    }
}
