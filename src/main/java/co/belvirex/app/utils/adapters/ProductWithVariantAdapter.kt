/*
 * Feeds a carousel of products, each drawn for a chosen variant, from a list replaced whole by
 * bind. Every holder gets the same fixed cell settings: image filled, no plus-size filter, no
 * metafields.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager

/**
 * A row of products, each shown for its variant (recently viewed); a tap hands the product and
 * variant to the listener with [source].
 */
class ProductWithVariantAdapter(
    private val glideRequestManager: RequestManager,
    private val productWithVariantIdListener: ProductWithVariantIdListener,
    private val source: ProductViewSource
) : RecyclerView.Adapter<BaseProductCarouselItemViewHolder>() {

    private var items: List<ProductWithVariantId> = emptyList()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseProductCarouselItemViewHolder(
        glideManager = glideRequestManager,
        parent = parent,
        imageFill = true,
        filterPlusSizeImages = false,
        forceFiveLines = false,
        collectionImageTagMetafield = null,
        collectionLowestCostMetafield = false
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseProductCarouselItemViewHolder, position: Int) {
        val item = items[position]
        // Order matters: setupProductView sets name, image and sold-out from the product, then
        // setupVariantView replaces the price and, when the variant has one, the image.
        holder.setupProductView(item.product)
        holder.setupVariantView(item.product, item.variantId)
        // Set on every bind so the handler carries this position's item, not a recycled one's.
        holder.itemView.setSafeOnClickListener { productWithVariantIdListener.onProductClicked(item, source) }
    }
}
