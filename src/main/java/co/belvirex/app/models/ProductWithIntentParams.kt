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
)
