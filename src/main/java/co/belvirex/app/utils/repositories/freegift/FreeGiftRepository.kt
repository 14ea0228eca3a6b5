/*
 * Handles discount codes that bring a free gift. It matches a code against the theme options,
 * applies it through the Shopify checkout data source, then copies the lines the code added into
 * the cart, marked as discount-code gifts. addFreeGiftsToCart finds those lines by comparing the
 * checkout after the code with the one before. Callers must therefore keep the earlier Checkout
 * until it runs.
 */
package co.belvirex.app.utils.repositories.freegift

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Discount codes that put a free gift in the cart: the codes of the settings' free gift discount.
 */
object FreeGiftRepository : FreeGiftRepositoryInterface {

    /**
     * Read on each call, so changed theme options apply without building anything again.
     */
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    override val freeGiftRemovedMessageLiveData = MutableLiveData<String?>()

    /** Whether [code] is one of the settings' free gift codes, in any case. */
    fun shouldAddFreeGift(code: String): Boolean =
        belvirexConfiguration.themeOptions?.freeGiftDiscount?.discountCodes.orEmpty()
            .any { it.equals(code, ignoreCase = true) }

    /** Applies the free gift code [codeToApply] to [checkout] and returns the checkout after it. */
    suspend fun addFreeGiftDiscountCode(codeToApply: String, checkout: Checkout): Checkout =
        ShopifyCheckoutDataSource.addDiscount(checkout, listOf(codeToApply))

    /**
     * Puts the lines that a free gift code added to [checkout] (those [previous], the checkout
     * before the code, lacks) in the cart as its free gift lines.
     */
    suspend fun addFreeGiftsToCart(checkout: Checkout, previous: Checkout) {
        // A line counts as new only when no earlier line has its variant id. A gift of a variant
        // already in the checkout, such as a quantity raised from 1 to 2, is not picked up.
        val gifts = checkout.lineItems.filter { line -> previous.lineItems.none { it.variantId == line.variantId } }
        // The code added no lines: the cart is left untouched.
        if (gifts.isEmpty()) return
        // Raw ids are turned into variant ids for one fetch and matched back by raw id below.
        // Lines without a variant id, or whose variant is not returned, are skipped.
        val variants = ShopifyVariantsDataSource.findVariantsById(gifts.mapNotNull { line -> line.variantId?.let { RawIdHelper.toVariantId(it) } })
        val items = gifts.mapNotNull { line ->
            variants.firstOrNull { RawIdHelper.rawId(it) == line.variantId }?.let { variant ->
                CartItem(variant.product, variant, line.quantity ?: 1).apply {
                    freeGiftType = FreeGiftType.DISCOUNT_CODE
                    // Keeps the checkout line's id on the cart item.
                    cartItemLineId = line.lineId
                }
            }
        }
        // Appends after the existing items and goes through the cart's sync, which saves the cart
        // and may pass it to the promo engine.
        CartRepository.addProducts(CartRepository.products + items)
    }
}
