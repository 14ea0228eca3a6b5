/*
 * Lays out a titled horizontal list of product cards for either a related-products item or a
 * recently-viewed item. onItemChanged turns both kinds into one list of product and variant-id
 * pairs, then picks the title and the view source that match the kind. It hands the list to the
 * inner adapter, which the holder owns and reloads in full. The adapter binds each card's title
 * and image and, on a tap, passes the pair and the source to the listener's openProduct.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductCardBinding
import co.belvirex.app.productdetails.databinding.ItemBlockProductsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/**
 * A row of other products, related or recently viewed; tapping one opens it. The row stays hidden
 * while it has no product.
 */
class ProductsBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_products) {

    private val binding = ItemBlockProductsBinding.bind(itemView)
    /**
     * One adapter per holder, kept across rebinds; only its list and source change.
     */
    private val productsAdapter = ProductsAdapter()

    init {
        binding.productsRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.productsRecyclerView.adapter = productsAdapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Related products carry no variant, so their id is null; recently viewed entries keep the
        // variant that was seen. Any other item type returns before anything is touched.
        val (title, products) = when (block) {
            is RelatedProductsViewItem -> block.title to block.productsData.map { it to null }
            is RecentlyViewedViewItem -> itemView.context.getString(R.string.pdp_recently_viewed) to block.products.map { it.product to it.variantId }
            else -> return
        }
        // Read from the adapter only when a card is tapped, so it always matches the latest bound
        // item.
        productsAdapter.source = if (block is RelatedProductsViewItem) ProductViewSource.pdp_related_products else ProductViewSource.pdp_recently_viewed
        itemView.setVisible(products.isNotEmpty())
        binding.productsTitle.text = title
        productsAdapter.products = products
        // The whole list is reloaded without diffing, so any change of item redraws every card.
        productsAdapter.notifyDataSetChanged()
    }

    private inner class ProductsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var products: List<Pair<Storefront.Product, String?>> = emptyList()
        var source: ProductViewSource = ProductViewSource.pdp_related_products

        override fun getItemCount(): Int = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ItemBlockProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The card binding is recreated from the item view on every bind rather than kept on
            // the view holder.
            val card = ItemBlockProductCardBinding.bind(holder.itemView)
            val (product, variantId) = products[position]
            card.productCardTitle.text = product.title
            Glide.with(card.productCardImage).load(product.image).into(card.productCardImage)
            card.root.setSafeOnClickListener { listener.openProduct(product, variantId, source) }
        }
    }
}
