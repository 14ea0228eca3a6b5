/*
 * Holds one gift product's image, description, selection and lock flags, threshold amount,
 * Storefront product and a variant that may be null.
 */
package co.belvirex.app.cart.utils.pokos

import com.shopify.buy3.Storefront
import java.math.BigDecimal

data class GiftProductItem(

    val id: String,
    val imageUrl: String,
    val selected: Boolean,
    val thresholdAmount: BigDecimal,
    val locked: Boolean,
    val description: String,
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant?
)
