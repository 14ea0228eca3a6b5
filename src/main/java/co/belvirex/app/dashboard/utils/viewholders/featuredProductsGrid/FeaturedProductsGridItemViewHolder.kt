/*
 * Shows one product card in the featured grid. By default it inflates the shared grid item layout
 * and hands glide and the collection's metafield settings to ProductViewHolder, with special and
 * badge display turned on. setupProductView runs the base rendering and then stores the product.
 * The click listener set in init reads that product to log the click with the block name.
 */
package co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.databinding.ItemProductsGridBinding

open class FeaturedProductsGridItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private var blockName: String,
    private val itemsClickListener: ItemsClickListener? = null,
    view: View = parent.inflate(co.belvirex.commonui.R.layout.item_products_grid),
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean
) : ProductViewHolder(
    glide = glideManager,
    itemView = view,
    isSpecialEligible = true,
    isSpecialBadgeEligible = true,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield
) {

    /**
     * Binds to the same view that is passed to ProductViewHolder as itemView, whether that is the
     * default inflated layout or one the caller supplies.
     */
    private val binding = ItemProductsGridBinding.bind(view)
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    init {
        // Nothing happens until setupProductView has stored a product. Because the click listener
        // is optional, the analytics event is still logged when none is given.
        itemView.setSafeOnClickListener {
            product?.let {
                analyticsHelper.logFeaturedProductsGridProductClicked(blockName, it)
                itemsClickListener?.onProductClicked(ProductWithIntentParams(it, ProductViewSource.dashboard_featured_products))
            }
        }
    }

    /**
     * A new map is built on each call. Its string keys cover the layout's price, name, image,
     * sold-out, promo overlay and badge views.
     */
    override fun getViewsList(): Map<String, View> =
        mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "badgeTop" to binding.badgeTop,
            "badgeBottom" to binding.badgeBottom,
            "badgeBelow" to binding.badgeBelow,
            "badgeTopTitle" to binding.badgeTopTitle,
            "badgeBottomTitle" to binding.badgeBottomTitle,
            "badgeBelowTitle" to binding.badgeBelowTitle
        )

    var product: Storefront.Product? = null
    private val cardDimenRatio = "H,168:252"

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)

        // The product is stored after the base setup, so the init click handler reports the most
        // recently bound product.
        this.product = product
    }
}
