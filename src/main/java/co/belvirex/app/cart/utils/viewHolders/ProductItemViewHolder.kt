/*
 * bind fills every view from the CartItem and the already formatted price, stores the item in
 * cartItem, and wires the count buttons and the row tap to the listener with that same item.
 * Listeners are replaced on every bind, so a recycled holder never reports its previous line.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.helpers.RawIdHelper
import com.bumptech.glide.RequestManager

/**
 * A product line of the cart: image, name, variant, price, a subscription's interval and the count
 * with its +/- buttons.
 */
class ProductItemViewHolder(
    private val binding: ItemProductBinding,
    private val glide: RequestManager,
    private val listener: ProductItemListener
) : RecyclerView.ViewHolder(binding.root) {

    /** The line shown, for a swipe on this row. */
    var cartItem: CartItem? = null
        /**
         * Set only by bind, so it is null before the first bind and afterwards always holds the
         * last bound line.
         */
        private set

    fun bind(item: CartItem, priceText: String) {
        cartItem = item
        with(binding) {
            itemName.text = item.product.title
            val variantTitle = item.variant.getSafeTitle()
            // Hidden for a null or blank title; the text is still assigned either way.
            itemVariant.setVisible(!variantTitle.isNullOrBlank())
            itemVariant.text = variantTitle
            itemPrice.text = priceText
            // The discount view is always hidden by this holder.
            itemDiscount.setVisible(false)
            subscriptionView.setVisible(item.isSubscription)
            // The subscription is passed even when the view is hidden.
            subscriptionView.setSubscription(item.subscriptionProduct)
            count.text = item.count.toString()
            // The variant's image is preferred, falling back to the product's first image.
            glide.load(item.variant.image?.url ?: item.product.images?.edges?.firstOrNull()?.node?.url).into(image)
            addItemCount.setOnClickListener { listener.increaseItemCount(item) }
            decreaseItemCount.setOnClickListener { listener.decreaseItemCount(item) }
            // The variant is reported by its raw id.
            root.setOnClickListener { listener.onProductVariantClicked(item.product, RawIdHelper.rawId(item.variant)) }
        }
    }
}

/** Listens to a product line's buttons. */
interface ProductItemListener : ProductVariantViewHolderListener {
    fun increaseItemCount(cartItem: CartItem)
    fun decreaseItemCount(cartItem: CartItem)
}
