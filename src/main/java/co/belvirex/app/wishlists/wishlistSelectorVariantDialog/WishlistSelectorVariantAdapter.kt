/*
 * Backs a spinner with a list of WishlistSelectorVariantItem, and assigning items swaps the list
 * and redraws it. getView reuses the selector dialog's row layout, showing either the create entry
 * or a wishlist with its icon, name and count. Item ids are positions, so they do not follow an
 * item when the list changes.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager

/**
 * The spinner rows of the variant selector: the wishlists and the entry that creates one.
 */
class WishlistSelectorVariantAdapter(
    private val context: Context,
    private val glideManager: RequestManager,
) : BaseAdapter() {

    /**
     * Assigning a new list is the only way to change the rows, and each assignment notifies the
     * spinner.
     */
    var items: List<WishlistSelectorVariantItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): WishlistSelectorVariantItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is rebound instead of inflated again. Every branch sets the visibility
        // of both sections, so leftovers from the other kind are hidden.
        val binding = convertView?.let { ItemWishlistSelectorSelectionBinding.bind(it) }
            ?: ItemWishlistSelectorSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        when (val item = items[position]) {
            is WishlistSelectorVariantItem.CreateWishlist -> {
                binding.wishlistCreateNew.visible()
                binding.wishlistItem.gone()
            }
            is WishlistSelectorVariantItem.WishlistItem -> {
                binding.wishlistCreateNew.gone()
                binding.wishlistItem.visible()
                if (item.imageUrl.isNullOrEmpty()) {
                    // Resets the icon so a reused view does not keep another list's image.
                    binding.wishlistIcon.setImageResource(R.drawable.ic_wishlist_default)
                } else {
                    binding.wishlistIcon.setUrlWithOwner(glideManager, item.imageUrl)
                }
                binding.wishlistTitleLabel.text = item.name
                binding.wishlistSubtitleLabel.text =
                    context.resources.getQuantityString(R.plurals.plurals_wishlist_item, item.itemCount, item.itemCount)
            }
        }
        return binding.root
    }
}
