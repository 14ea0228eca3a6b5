/*
 * Shows one product in the search results, with the matched search term highlighted in its title,
 * and reports taps to the given listener. Assigning productSearchItem is what binds the view. The
 * setter stores the item first and then runs setupProductView, which reads that stored item for
 * the title.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ItemProductSearchBinding
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.setConstraintAspectRatio
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.strings.orBlank
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import android.view.View

class ProductSearchViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val itemsClickListener: ItemsClickListener
) :
    ProductViewHolder(
        glideManager,
        parent.inflate(R.layout.item_product_search, false)
    ) {

    private val binding = ItemProductSearchBinding.bind(itemView)

    var productSearchItem: ProductSearchItem? = null
        set(value) {
            // The item is stored before binding because setupProductView reads the highlighted
            // title from this field. Assigning null leaves the views as they were.
            field = value
            value?.let { setupProductView(it.product) }
        }

    override fun getViewsList(): MutableMap<String, View> {
        with(binding) {
            return mutableMapOf(
                "itemPrice" to itemPriceTextView,
                "image" to productImageImageView
            )
        }
    }

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        // If no item is set, the name falls back to orBlank's result instead of showing a null
        // title.
        binding.itemNameTextView.text = productSearchItem?.titleWithSearchTermHighlighted.orBlank()
    }

    init {
        // The click reads the item at tap time, so a reused holder reports whichever product it
        // currently shows. Nothing is reported before the first item is set.
        itemView.setSafeOnClickListener {
            productSearchItem?.let {
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        it.product,
                        it.source
                    )
                )
            }
        }
    }

    override fun setImageAspectRatio() {
        // The aspect ratio is applied to the card view's constraints rather than to the image
        // itself.
        binding.cardView.setConstraintAspectRatio(getCardDimenRatio())
    }
}
