/*
 * Binds a product-information item into the title, price, original-price and rating views of its
 * layout. Any other item type returns at once, so the views keep whatever an earlier bind put in
 * them.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.graphics.Paint
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductInfoBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.commonandroid.extensions.view.setVisible
import androidx.core.content.ContextCompat

/**
 * The product's title and price; a discounted price shows in its colour over the struck-through
 * original price, and the average rating shows once reviews are known.
 */
class ProductInfoBlockViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_product_info) {

    private val binding = ItemBlockProductInfoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val info = block as? ProductInfoViewItem ?: return
        val context = itemView.context
        binding.productTitle.text = info.title
        binding.productPrice.text = info.currentPrice
        // Zero leaves the price's current text colour alone. Any other value is first tried as a
        // colour resource id; if getColor throws on it, the value itself is used as an ARGB colour
        // int.
        if (info.priceColor != 0) {
            binding.productPrice.setTextColor(runCatching { ContextCompat.getColor(context, info.priceColor) }.getOrDefault(info.priceColor))
        }
        binding.productOriginalPrice.setVisible(info.hasDiscount)
        binding.productOriginalPrice.text = info.originalPrice
        // The strike-through flag is OR-ed in on every bind, even while the original price is
        // hidden, and is never cleared.
        binding.productOriginalPrice.paintFlags = binding.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.productRating.setVisible(info.showReviews)
        // A missing average rating is formatted as 0, so the format string always gets a number.
        binding.productRating.text = context.getString(R.string.pdp_reviews_summary, info.averageRating ?: 0f, info.numberOfReviews)
    }
}
