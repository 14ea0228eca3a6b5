/*
 * Carries one cart line's product, variant, quantity and flags. The derived properties read these
 * on each access, so changes to variant, count or subscriptionProduct show up at once in subtotal
 * and the checkout inputs.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A line of the cart: [count] units of [variant] of [product]. An item with an
 * [orderProtectionQuoteId] is the order protection line; one with a [freeGiftType] is a free gift.
 */
class CartItem(
    val product: Storefront.Product,
    selectedProductVariant: Storefront.ProductVariant,
    quantity: Int = 1,
    var subscriptionProduct: SubscriptionProduct? = null,
    val orderProtectionQuoteId: String? = null,
    var attributes: Map<String, String> = emptyMap(),
) {
    /**
     * variant and count are mutable, so a line can change its variant or quantity without a new
     * item.
     */
    var variant: Storefront.ProductVariant = selectedProductVariant
    var count: Int = quantity
    var freeGiftType: FreeGiftType? = null
    var isFavorited: Boolean = false

    /** The checkout's or cart's id of this line, once the checkout has one. */
    var cartItemLineId: String? = null

    val isFreeGift: Boolean
        get() = freeGiftType != null

    val isRouteProtection: Boolean
        get() = orderProtectionQuoteId != null

    /**
     * A subscription line prices its units through subscriptionProduct in subtotal. For example, a
     * 20.00 variant whose subscriptionPrice returns 18.00, with count 2, gives 36.00; without a
     * price the subtotal is 0.
     */
    val isSubscription: Boolean
        get() = subscriptionProduct != null

    /**
     * The price of a unit times [count]: the variant's price (zero when it has none), less the
     * subscription's discount for a subscription line.
     */
    val subtotal: BigDecimal
        get() = variant.price?.amountAsDecimal.orZero()
            .let { subscriptionProduct?.subscriptionPrice(it) ?: it }
            .multiply(BigDecimal(count))

    /** The price of one unit as ReCharge's checkout takes it: the variant's price, a decimal string. */
    val rechargePrice: String?
        get() = variant.price?.amount

    /** [attributes] as the checkout's line item input takes them. */
    val attributesInput: List<Storefront.AttributeInput>
        get() = attributes.map { (key, value) -> Storefront.AttributeInput(key, value) }

    /** Whether this item holds [product] in the variant with raw id [variantId]. */
    fun equals(product: Storefront.Product, variantId: String?): Boolean =
        this.product.id == product.id && RawIdHelper.rawId(variant) == variantId

    /** A separate item with the same fields, so changes to it leave this one as it is. */
    fun copy(): CartItem =
        CartItem(product, variant, count, subscriptionProduct, orderProtectionQuoteId, attributes).also {
            // freeGiftType, isFavorited and cartItemLineId are not constructor parameters, so
            // without these three lines a copy would lose the free gift, favourite and line id.
            it.freeGiftType = freeGiftType
            it.isFavorited = isFavorited
            it.cartItemLineId = cartItemLineId
        }
}
