package co.belvirex.app.models

import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * A product tapped in a list, with what the product page is opened with: where it was seen, the
 * variant and collection it was shown for, and the row it sits in.
 */
data class ProductWithIntentParams(
    val product: Storefront.Product,
    val source: ProductViewSource,
    val variantRawId: String? = null,
    val collectionRawId: String? = null,
    val collectionTitle: String? = null,
    val isPlusSize: Boolean = false,
    val adapterPosition: Int? = null,
    val collection: BelvirexCollection? = null
) {
    /**
     * Opened from a collection's row: its raw id, title and plus-size flag go with the product.
     */
    constructor(
        product: Storefront.Product,
        source: ProductViewSource,
        collection: BelvirexCollection?,
        variantRawId: String? = null
    ) : this(
        product = product,
        source = source,
        variantRawId = variantRawId,
        collectionRawId = collection?.id,
        collectionTitle = collection?.displayTitle,
        isPlusSize = collection?.isPlusSize ?: false,
        collection = collection
    )
}
