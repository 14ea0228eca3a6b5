/*
 * Gathers the click callbacks of product rows and dashboard blocks in one interface. Only
 * onProductClicked must be implemented. Every other callback has an empty default body, so a
 * screen overrides just the taps it shows.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * Taps on a product row: the row itself, and its quick add button where the row has one; on a
 * dashboard block: its collection, "view all", product or web page.
 */
interface ItemsClickListener {

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams)

    fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {}

    /**
     * The source defaults to the single collection carousel when the caller leaves it out.
     */
    fun onCollectionClicked(
        collection: BelvirexCollection,
        source: CollectionViewSource = CollectionViewSource.dashboard_single_collection_carousel
    ) {}

    fun onCollectionViewAllClicked(collection: BelvirexCollection?, source: ProductViewSource) {}

    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {}

    fun onWebPageClick(url: String) {}
}
