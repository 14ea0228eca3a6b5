package co.belvirex.app.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.databinding.ItemProductWithVariantBinding
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager

/**
 * Products, each shown on its variant (image, title, price); a tap tells the listener with
 * [source].
 */
class ProductWithVariantAdapter(
    private val glideRequestManager: RequestManager,
    private val productWithVariantIdListener: ProductWithVariantIdListener,
    private val source: ProductViewSource
) : RecyclerView.Adapter<ProductWithVariantAdapter.ProductWithVariantViewHolder>() {

    private var items: List<ProductWithVariantId> = emptyList()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductWithVariantViewHolder(
        ItemProductWithVariantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ProductWithVariantViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class ProductWithVariantViewHolder(
        private val binding: ItemProductWithVariantBinding
    ) : ProductViewHolder(glideRequestManager, binding.root) {

        private var item: ProductWithVariantId? = null

        init {
            itemView.setSafeOnClickListener { item?.let { productWithVariantIdListener.onProductClicked(it, source) } }
        }

        override fun getViewsList(): Map<String, View> =
            mapOf("itemName" to binding.itemName, "itemPrice" to binding.itemPrice, "image" to binding.image)

        fun bind(item: ProductWithVariantId) {
            this.item = item
            setupProductView(item.product)
            setupVariantView(item.product, item.variantId)
        }
    }
}
