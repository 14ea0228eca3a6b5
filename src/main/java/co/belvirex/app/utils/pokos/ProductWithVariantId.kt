package co.belvirex.app.utils.pokos

import android.os.Parcelable
import com.shopify.buy3.Storefront
import kotlinx.parcelize.Parcelize

/**
 * A product with the raw id of the variant to show it on (empty for none).
 */
@Parcelize
data class ProductWithVariantId(
    val product: Storefront.Product,
    val variantId: String,
) : Parcelable
