/*
 * Renders a gift-with-purchase cart line. ProductViewHolder fills the price, name, image, discount
 * and subscription views from the cart item's product and variant, and shows the original price.
 * This holder adds the variant title, the quantity badge and a tap handler. setupView must run on
 * every bind, since it also registers the click again with the current cart item.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemGwpBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.setConstraintAspectRatio
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank
import com.bumptech.glide.RequestManager

class GWPItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: ProductVariantViewHolderListener,
    view: View = parent.inflate(R.layout.item_gwp)
) : ProductViewHolder(glideManager, view, displayOriginalPrice = true) {

    private val binding = ItemGwpBinding.bind(view)

    override fun getViewsList(): Map<String, View> =
        mapOf(
            Pair("itemPrice", binding.itemPrice),
            Pair("itemName", binding.itemName),
            Pair("image", binding.image),
            Pair("itemDiscount", binding.itemDiscount),
            Pair("itemSubscription", binding.subscriptionView)
        )

    fun setupView(item: CartViewItem.GWPItem) {
        val cartItem = item.cartItem
        super.setupVariantView(cartItem.product, cartItem.variant)
        super.updateDiscount(cartItem)

        // A blank or missing variant title hides the label instead of showing empty text.
        cartItem.variant.getSafeTitle().doIfNotNullOrBlank(
            {
                binding.itemVariant.visible()
                binding.itemVariant.text = it
            },
            {
                binding.itemVariant.gone()
            }
        )

        binding.itemVariant.text = cartItem.variant.getSafeTitle()
        showProductCount(cartItem)
        setupClicks(cartItem)
    }

    /**
     * The click sends the product together with the variant's raw id from RawIdHelper, not the
     * variant object itself.
     */
    private fun setupClicks(cartItem: CartItem) {
        itemView.setSafeOnClickListener {
            listener.onProductVariantClicked(
                cartItem.product,
                RawIdHelper.rawId(cartItem.variant)
            )
        }
    }

    /**
     * Applies the ratio from getCardDimenRatio to the image card container rather than to the
     * image view.
     */
    override fun setImageAspectRatio() {
        binding.imageCard.setConstraintAspectRatio(getCardDimenRatio())
    }

    /**
     * The badge appears only for more than one unit: a count of 3 shows "3", and a count of 1 or
     * less hides it.
     */
    private fun showProductCount(cartItem: CartItem) {
        if (cartItem.count > 1) {
            binding.count.visible()
            binding.count.text = cartItem.count.toString()
        } else {
            binding.count.gone()
        }
    }
}
