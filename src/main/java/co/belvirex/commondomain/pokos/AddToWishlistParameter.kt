package co.belvirex.commondomain.pokos

import android.os.Parcelable
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront
import kotlinx.parcelize.Parcelize

/**
 * What the add-to-wishlist selectors add: a product, the raw id of its chosen variant (null: none
 * chosen yet) and where the add came from.
 */
@Parcelize
data class AddToWishlistParameter(
    val product: Storefront.Product,
    val variantRawId: String?,
    val type: WishlistAddType,
    val collectionId: String? = null,
    val collectionTitle: String? = null,
) : Parcelable
