/*
 * Shows a fixed list of cart items, one row each, loading images through the RequestManager its
 * owner passes in.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.databinding.ItemReviewProductBinding
import co.belvirex.app.models.cart.CartItem
import com.bumptech.glide.RequestManager

/**
 * The products of a finished payment: image, name and count.
 */
class ReviewProductsAdapter(private val glide: RequestManager) :
    RecyclerView.Adapter<ReviewProductsAdapter.ViewHolder>() {

    private var products: List<CartItem> = emptyList()

    fun setProducts(products: List<CartItem>) {
        // The list is held as given, not copied, and every row rebinds after each call.
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemReviewProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = products[position]
        with(holder.binding) {
            // One formatted string joins title and count in a single text view.
            productName.text = root.context.getString(co.belvirex.app.checkout.R.string.processing_product_count, item.product.title, item.count)
            // Loading into the same view replaces any request left from the item the recycled row
            // showed before.
            glide.load(item.variant.image?.url).into(productImage)
        }
    }

    class ViewHolder(val binding: ItemReviewProductBinding) : RecyclerView.ViewHolder(binding.root)
}
