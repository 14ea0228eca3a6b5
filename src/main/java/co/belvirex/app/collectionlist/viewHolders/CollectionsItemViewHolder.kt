/*
 * Binds one collection entry to an inflated row: it shows the navigation image when one is set,
 * otherwise the product image, loads either through the shared Glide manager, then sets the title.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.databinding.ItemCollectionBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.orTrue
import com.bumptech.glide.RequestManager
import androidx.recyclerview.widget.RecyclerView

class CollectionsItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_collection)) {

    private val binding = ItemCollectionBinding.bind(itemView)

    fun setupView(collectionItem: CollectionItem) {
        with(binding) {
            // A missing navigation item or a null showTitle counts as true, so the title shows by
            // default.
            itemTitle.setVisible(collectionItem.navigationItem?.showTitle.orTrue())

            // Null, empty or whitespace-only URLs all take the product-image branch.
            if (collectionItem.navigationItem?.imageUrl.isNullOrBlank()) {
                productImageCard.visible()
                collectionImageCard.invisible()

                // Without a navigation image, fall back to the product image
                collectionItem.productImageUrl?.let { url ->
                    productImage.setUrlWithOwner(glideManager, url)
                }
            } else {
                // This branch uses gone, but the other uses invisible: the product card frees its
                // space, while a hidden collection card keeps its slot.
                productImageCard.gone()
                collectionImageCard.visible()

                collectionImageView.setUrlWithOwner(glideManager, collectionItem.navigationItem?.imageUrl, null)

            }

            // The text is set even when the title view is hidden.
            itemTitle.text = collectionItem.getTitle()
        }
    }
}
