/*
 * Loads a cart item's product and current variant into the picker and, on confirmation, replaces
 * the item with a copy that carries the newly chosen variant. It also overrides pricing so that
 * free-gift items show a zero price. init must run first, because both onUpdateCartClicked and
 * getProductPrice read the stored cart item; before init, getProductPrice treats the item as not a
 * free gift.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.isZero
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import java.math.BigDecimal

class QuickUpdateCartItemViewModel : BaseQuickOpenProductViewModel() {

    private var cartItem: CartItem? = null

    fun init(cartItem: CartItem) {
        this.cartItem = cartItem

        setupProduct(cartItem.product)
        updateSelectedVariant(cartItem.product, cartItem.variant)
    }

    /*
    This method updates the existing cart item with a new variant. This method replaces the existing cart item
    with one that contains the new variant.
     */

    fun onUpdateCartClicked() {
        // If there is no stored cart item or no selected variant, the cart is left untouched and
        // no update event fires.
        safeLet(cartItem, selectedVariant) { cartItem, selectedVariant ->
            val updatedCartItem = cartItem.copy()
            updatedCartItem.variant = selectedVariant
            // The change is tagged as a quick variant update from the cart, and cartId is null
            // when there is no checkout.
            val analyticsParams = CartAnalyticsParams(
                cartUpdateSource = CartUpdateSource.cart_quick_update,
                cartUpdateType = CartUpdateType.variant_updated,
                cartId = checkoutRepository.checkout?.cartRawId
            )
            cartRepository.replaceCartItem(cartItem, updatedCartItem, analyticsParams)

            // Notify the screen that the cart item was updated.
            updateScreenEvent.call()
        }
    }

    override fun getProductPrice(product: Storefront.Product?): ProductPrice? {
        val price: BigDecimal
        val compareAtPrice: BigDecimal
        // For a free gift the price is zero, and the compare-at price falls back to the regular
        // price. For example, a variant priced 30 with compare-at 0 shows 0 against 30, while
        // compare-at 45 shows 0 against 45.
        if (cartItem?.isFreeGift.orFalse()) {
            price = BigDecimal.ZERO
            compareAtPrice = if (selectedVariant.currencyCompareAtPrice.isZero()) {
                selectedVariant.currencyPrice
            } else {
                selectedVariant.currencyCompareAtPrice
            }
        } else {
            // Items that are not free gifts show the selected variant's own prices unchanged.
            price = selectedVariant.currencyPrice
            compareAtPrice = selectedVariant.currencyCompareAtPrice
        }

        // A null product yields no price at all, even though price values were computed above.
        return product?.let {
            ProductPrice(
                product = product,
                price = price,
                compareAtPrice = compareAtPrice,
                currency = selectedVariant.currency,
                promoConfigs = promoEngineRepository.getPromoConfig(product)
            )
        }
    }
}
