/*
 * Feeds a horizontal carousel with the products of one collection, followed by one trailing cell
 * that opens the whole collection. The adapter holds the product list, and setting it redraws
 * every cell. getItemCount adds one slot past the last product, getItemViewType marks that slot as
 * MORE, and onCreateViewHolder maps the type back to a holder. onBindViewHolder fills product
 * cells, and for both kinds of cell it logs an analytics event on click before passing the click
 * to the shared listener.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardSingleCollectionCarouselAdapter(
    private val glideManager: RequestManager,
    private val collection: BelvirexCollection,
    private val itemsClickListener: ItemsClickListener,
    private val block: DashboardBlock.SingleCollectionCarouselBlock
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first access, which only happens inside the click handlers below.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            // Every cell is redrawn because the trailing cell's position moves whenever the list
            // size changes.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // fromInt returns MORE for any unknown int, so an unexpected type still produces a valid
        // holder.
        return when (SingleCollectionCarouselViewType.fromInt(viewType)) {
            SingleCollectionCarouselViewType.ITEM -> DashboardSingleCollectionCarouselItemViewHolder(
                glideManager,
                parent,
                isVendorEnabled = block.isVendorEnabled,
                imageFill = block.imageFill,
                filterPlusSizeImages = collection.isPlusSize,
                collectionImageTagMetafield = collection.imageTagVariantMetafield,
                collectionLowestCostMetafield = collection.lowestCostVariantMetafield.orFalse()
            )
            SingleCollectionCarouselViewType.MORE -> DashboardSingleCollectionCarouselViewCollectionViewHolder(parent)
        }
    }

    // One extra trailing cell for the "view collection" item when there are products
    override fun getItemCount(): Int {
        // For example, 3 products give 4 cells, with positions 0 to 2 for products and 3 for the
        // collection cell; an empty list gives 0, so no lone collection cell appears.
        return if (products.isEmpty()) 0 else products.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DashboardSingleCollectionCarouselItemViewHolder) {
            // This is within range because position products.size is typed MORE and gets the other
            // holder, so item holders only see positions 0 to size minus 1.
            val itemProduct = products[position]
            holder.setupProductView(itemProduct)

            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselProductClicked(block.name, itemProduct)

                // The variant id is read from the holder when the click happens, not when the cell
                // is bound.
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        product = itemProduct,
                        source = ProductViewSource.dashboard_single_collection_carousel,
                        collection = collection,
                        variantRawId = holder.dynamicProductSettingsVariantId
                    )
                )
            }
        } else {
            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselCollectionClicked(block.name, collection)

                itemsClickListener.onCollectionClicked(
                    collection,
                    CollectionViewSource.dashboard_single_collection_carousel
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // One past the last product index is the trailing collection cell; every other position is
        // a product.
        return if (position == products.size) {
            SingleCollectionCarouselViewType.MORE.value
        } else {
            SingleCollectionCarouselViewType.ITEM.value
        }
    }
}
