package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * A product row: fills the views that [getViewsList] names ("itemName" the title, "itemPrice" the
 * price, "image" the first image, "soldOut" shown when nothing is for sale) from a product.
 */
abstract class ProductViewHolder(
    private val glide: RequestManager,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /** Height from width, as ConstraintLayout reads it. */
    protected open val cardDimenRatio: String = "H,168:252"

    abstract fun getViewsList(): Map<String, View>

    open fun setupProductView(product: Storefront.Product) {
        val views = getViewsList()
        (views["itemName"] as? TextView)?.text = product.title
        (views["itemPrice"] as? TextView)?.text =
            PriceHelper.getItemPrice(product.variants?.edges?.firstOrNull()?.node, product).currentPriceAsCurrency()
        (views["image"] as? ImageView)?.let { glide.load(product.image).into(it) }
        views["soldOut"]?.visibility = if (product.availableForSale.orFalse()) View.GONE else View.VISIBLE
        setImageAspectRatio()
    }

    open fun setImageAspectRatio() {}
}
