/*
 * Shows a collection's Storefront products as rows of a RecyclerView card. Assigning products
 * replaces the list and redraws every row. Each view holder is configured from the optional
 * collection's plus-size, image-tag and lowest-cost settings. Tapping a row logs an analytics
 * event and then passes a ProductWithIntentParams to the click listener.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class DashboardSingleCollectionCardAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val blockName: String,
    private val collection: BelvirexCollection?
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    /** The products to display in the recycler */
    var products: List<Storefront.Product> = emptyList()
        set(value) {
            // Assigning this list is the only way to change the data, and every assignment redraws
            // all rows without item animations.
            field = value
            notifyDataSetChanged()
        }

    /** Analytics helper, created on first use */
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardSingleCollectionCardItemViewHolder {
        return DashboardSingleCollectionCardItemViewHolder(
            glideManager = glideManager,
            parent = parent,
            filterPlusSizeImages = collection?.isPlusSize ?: false,
            collectionImageTagMetafield = collection?.imageTagVariantMetafield,
            collectionLowestCostMetafield = collection?.lowestCostVariantMetafield ?: false,
        )
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product = product)
        // The listener captures the product bound here, so rebinding the holder to another
        // position replaces it with one for the new product.
        holder.itemView.setSafeOnClickListener {
            // Analytics is logged before the click is forwarded, so the event is recorded even if
            // the listener navigates away.
            analyticsHelper.logSingleCollectionCardProductClicked(
                blockType = blockName,
                product = product
            )
            itemsClickListener.onProductClicked(
                productWithIntentParams = ProductWithIntentParams(
                    product = product,
                    source = ProductViewSource.dashboard_single_collection_grid,
                    collection = collection,
                    variantRawId = holder.dynamicProductSettingsVariantId
                )
            )
        }
    }
}
