/*
 * Feeds the featured grid's products into item holders and routes their clicks. Item holders take
 * the block's name and collection metafields when they are created. Binding passes each product to
 * its holder and installs a click handler that logs analytics and reports the product with its
 * collection and the holder's variant id. Binding the last position also signals the optional
 * bottom listener.
 */
package co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setWidthAsHalf
import co.belvirex.commonui.listeners.ScrollBottomListener
import co.belvirex.utilities.extensions.kotlin.orFalse

class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val scrollBottomListener: ScrollBottomListener? = null
) : RecyclerView.Adapter<FeaturedProductsGridItemViewHolder>() {

    /**
     * This is read when holders are created and on each click, so it should be assigned before
     * products. Holders created while it is null get an empty name and no metafields.
     */
    var block: DashboardBlock.FeaturedProductsGridBlock? = null
    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            // Every assignment redraws the whole list, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedProductsGridItemViewHolder {
        return FeaturedProductsGridItemViewHolder(
                glideManager,
                parent,
                blockName = block?.name ?: "",
                itemsClickListener = itemsClickListener,
                collectionImageTagMetafield = block?.collection?.imageTagVariantMetafield,
                collectionLowestCostMetafield = block?.collection?.lowestCostVariantMetafield.orFalse()
            ).apply {
                itemView.setWidthAsHalf()
            }
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: FeaturedProductsGridItemViewHolder, position: Int) {
        products.getOrNull(position)?.let { product ->
            holder.setupProductView(product)
            holder.itemView.setSafeOnClickListener {
                // Analytics fire only when a block is set. The product click is reported either
                // way, with a null collection when there is no block.
                block?.run { analyticsHelper.logFeaturedProductsGridProductClicked(name, product) }
                itemsClickListener.onProductClicked(ProductWithIntentParams(product, ProductViewSource.dashboard_featured_products, block?.collection, holder.dynamicProductSettingsVariantId))
            }

            // With five products, binding position 4 calls onBottomReached, and it fires again
            // whenever that last item is rebound.
            if (position == products.lastIndex) {
                scrollBottomListener?.onBottomReached()
            }
        }
    }
}
