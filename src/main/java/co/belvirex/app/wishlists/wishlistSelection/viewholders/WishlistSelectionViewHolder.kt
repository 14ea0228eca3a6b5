/*
 * Binds one wishlist row: its name, a pluralised item count, a tap action and an options menu.
 * Each bind builds a new popup menu anchored to the options button. The edit entry is kept, and
 * the delete entry is removed when only one wishlist exists. Row taps and menu choices go to the
 * listener along with the wishlist that is bound at that moment.
 */
package co.belvirex.app.wishlists.wishlistSelection.viewholders

import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.menu.setMenuItemTextColor
import co.belvirex.datamodel.models.wishlist.Wishlist

class WishlistSelectionViewHolder(
    view: View,
    private val listener: WishlistSelectionClickListener

) : RecyclerView.ViewHolder(view) {

    val binding = ItemWishlistSelectionBinding.bind(itemView)

    private val wishlistNameView = binding.wishlistSelectionWishlistTitle
    private val wishlistItemCountView = binding.wishlistSelectionItemCount

    fun bind(wishlist: Wishlist, numberOfWishlists: Int) {

        val currentItemCount = wishlist.items.size

        with(wishlistNameView) {
            text = wishlist.name
        }

        // The last remaining wishlist cannot be deleted
        setUpItemOptions(wishlist, numberOfWishlists > 1)

        // The listener is set again on every bind so that a recycled row reports the wishlist it
        // currently shows, not one it showed earlier.
        itemView.setOnClickListener {
            listener.onWishlistClicked(wishlist)
        }

        // The first count picks the plural form for the locale and the second fills the number in.
        // For example, 1 gives the singular text, while 0 or 3 give the plural text in English.
        wishlistItemCountView.text = itemView.resources.getQuantityString(
            R.plurals.wishlist_item_count, currentItemCount, currentItemCount
        )
    }

    private fun setUpItemOptions(wishlist: Wishlist, isDeleteAllowed: Boolean) {

        val context = itemView.context
        // A new menu is built on each bind. The previous one is no longer reachable once the
        // button's click listener below is replaced.
        val popupMenu = PopupMenu(
            context,
            binding.wishlistOptionsBtn
        )

        popupMenu.inflate(R.menu.menu_wishlist_item)

        // When delete is kept, its text colour is set explicitly. Otherwise the entry is removed
        // from the menu.
        if (isDeleteAllowed) {
            val item = popupMenu.menu.findItem(R.id.favoriteDeleteList)
            item.setMenuItemTextColor(context, co.belvirex.commonui.R.color.t_text_color)
        } else {
            popupMenu.menu.removeItem(R.id.favoriteDeleteList)
        }

        // Returning true marks a known entry as handled. Any other id returns false so the click
        // is left unconsumed.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.favoriteEditName -> listener.onItemEditClicked(wishlist)
                R.id.favoriteDeleteList -> listener.onItemDeleteClicked(wishlist)
                else -> return@setOnMenuItemClickListener false
            }

            return@setOnMenuItemClickListener true
        }

        binding.wishlistOptionsBtn.setOnClickListener {
            popupMenu.show()
        }
    }
}
