/*
 * Shows wishlists in a RecyclerView, inflating one row per wishlist and giving every row the same
 * click listener. Setting a new list redraws all rows. Each bind also passes the total number of
 * wishlists, so a row can decide whether deleting should be offered.
 */
package co.belvirex.app.wishlists.wishlistSelection.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.app.wishlists.wishlistSelection.viewholders.WishlistSelectionViewHolder
import co.belvirex.datamodel.models.wishlist.Wishlist

class WishlistSelectionAdapter(private val listener: WishlistSelectionClickListener) : RecyclerView.Adapter<WishlistSelectionViewHolder>() {

    var wishlists: List<Wishlist> = listOf()
        set(value) {
            field = value
            // A full refresh is needed because each row's delete option depends on the size of the
            // whole list, not only on its own item. For example, going from 2 wishlists to 1 must
            // hide delete on the row that remains.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WishlistSelectionViewHolder =
        WishlistSelectionViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_wishlist_selection, viewGroup, false),
            listener
        )

    override fun getItemCount() = wishlists.size

    override fun onBindViewHolder(holder: WishlistSelectionViewHolder, position: Int) {
        holder.bind(wishlists[position], wishlists.size)
    }
}
