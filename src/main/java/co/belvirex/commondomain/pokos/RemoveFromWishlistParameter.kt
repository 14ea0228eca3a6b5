package co.belvirex.commondomain.pokos

import android.os.Parcelable
import com.shopify.buy3.Storefront
import kotlinx.parcelize.Parcelize

/**
 * What the remove selector removes: one variant (raw id) of the product, or the whole product
 * when [variantRawId] is null.
 */
@Parcelize
data class RemoveFromWishlistParameter(
    val product: Storefront.Product,
    val variantRawId: String? = null,
) : Parcelable
