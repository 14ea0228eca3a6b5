/*
 * Product cell for the single collection carousel. The base carousel holder does the main setup
 * with five lines forced and the block and collection settings passed in, and this class then
 * replaces the name with one that may include the vendor.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.extensions.shopify.getProductNameWithVendor
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val isVendorEnabled: Boolean,
    imageFill: Boolean,
    filterPlusSizeImages: Boolean,
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean
) : BaseProductCarouselItemViewHolder(
    glideManager = glideManager,
    parent = parent,
    imageFill = imageFill,
    filterPlusSizeImages = filterPlusSizeImages,
    forceFiveLines = true,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield
) {
    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        // This runs after super, so this text replaces any name set during the base setup.
        itemName.text = product.getProductNameWithVendor(isVendorEnabled)
    }
}
