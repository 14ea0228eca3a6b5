/*
 * Fills one recycled row with a wishlist's image, name and item count, and routes taps back to the
 * adapter's callback with that row's item.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager

class WishlistSelectorRemoveItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemWishlistSelectorSelectionBinding,
    private val onItemSelected: (WishlistSelectorRemoveItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WishlistSelectorRemoveItem) {
        with(binding) {
            root.context.also { context ->

                root.setSafeOnClickListener { onItemSelected.invoke(item) }

                // The layout also has a create-new section. Both visibilities are set on every
                // bind because holders are reused.
                wishlistCreateNew.gone()
                wishlistItem.visible()

                // A null or empty URL falls back to the default drawable instead of a Glide load.
                if (item.imageUrl.isNullOrEmpty()) {
                    wishlistIcon.setImageResource(co.belvirex.app.wishlists.R.drawable.ic_wishlist_default)
                } else {
                    wishlistIcon.setUrlWithOwner(glideManager, item.imageUrl)
                }

                wishlistTitleLabel.text = item.name

                // itemCount picks the plural form and also fills the number. For example, 1 uses
                // the "one" form and 3 uses the "other" form in English.
                item.itemCount.let {
                    wishlistSubtitleLabel.text = context.resources
                        .getQuantityString(co.belvirex.app.wishlists.R.plurals.plurals_wishlist_item, it, it)
                }
            }
        }
    }
}
