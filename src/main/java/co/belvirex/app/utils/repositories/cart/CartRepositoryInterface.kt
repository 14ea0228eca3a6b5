/*
 * Contract for the cart that screens and other repositories use. It offers snapshot values, each
 * with a LiveData twin for items, unit count and subtotal, and suspend operations that change the
 * cart and log analytics with the given parameters.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import kotlinx.coroutines.CoroutineExceptionHandler
import java.math.BigDecimal

interface CartRepositoryInterface {
    /** The cart's items, in the order they were added. */
    val products: List<CartItem>
    val productsLiveData: LiveData<List<CartItem>>

    /** Units in the cart, not lines. */
    val itemsCount: Int
    /**
     * Typed as MutableLiveData, unlike its two siblings; CartRepository posts the unit count to it
     * after each change.
     */
    val itemsCountLiveData: MutableLiveData<Int>

    /** The items' prices times their counts. */
    val subtotal: BigDecimal
    val subtotalLiveData: LiveData<BigDecimal>

    /** The quote id of the order protection line, when the cart has one. */
    val orderProtectionQuoteId: String?

    /** The currency the cart's prices are in. */
    fun currency(): String?

    /** Whether [currencyCode] differs from the cart's currency. */
    fun cartCurrencyDoesNotMatch(currencyCode: String?): Boolean

    /**
     * Brings back the stored cart; CartRepository does so only while its in-memory cart is empty.
     */
    suspend fun initCart()

    /** Replaces the cart's items with [products]. */
    suspend fun addProducts(products: List<CartItem>)

    /**
     * In CartRepository, handler receives failures of the promo engine work that follows the
     * change; when null, they are dropped.
     */
    suspend fun addItemCount(
        cartItem: CartItem,
        cartAnalyticsParams: CartAnalyticsParams,
        handler: CoroutineExceptionHandler? = null
    )

    /**
     * Parameter order differs from addItemCount: the handler comes before the analytics params and
     * has no default here.
     */
    suspend fun decreaseItemCount(
        cartItem: CartItem,
        handler: CoroutineExceptionHandler?,
        cartAnalyticsParams: CartAnalyticsParams
    )

    suspend fun removeItem(
        cartItem: CartItem,
        handler: CoroutineExceptionHandler? = null,
        cartAnalyticsParams: CartAnalyticsParams
    )

    /**
     * Not suspend, unlike the other changes. CartRepository matches oldItem by identity.
     */
    fun replaceCartItem(oldItem: CartItem, newItem: CartItem, cartAnalyticsParams: CartAnalyticsParams)

    /** Sets the line attribute [key] to [value] on every item. */
    fun addCustomAttributeToAllProducts(key: String, value: String)
}
