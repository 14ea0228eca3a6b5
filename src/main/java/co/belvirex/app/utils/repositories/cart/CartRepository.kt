/*
 * Holds the shared cart in memory as products and mirrors every change into three places: the
 * stored list of PersistableCartItem, the LiveData for items, units and subtotal, and the
 * checkout's totals. Every write goes through update, which also bumps cartVersion.
 * syncCartAndNotifyPromoEngine adds a background round trip to the promo engine, whose replacement
 * list is applied only if no other update happened meanwhile. CartItem objects are mutable and
 * shared, so counts and attributes are changed in place and the same list is then pushed again.
 * mergeWithSyncedCart restores a stored cart by fetching its variants again by id.
 */
package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicInteger

/**
 * The cart. Every change is saved to the preferences (the synced cart), so the cart outlives the
 * process; [initCart] brings the saved cart back.
 */
object CartRepository : CartRepositoryInterface {

    /**
     * Used only by mergeWithSyncedCart, to turn stored variant ids back into variants.
     */
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource

    /**
     * Both start with a value, so observers get an empty cart and a zero subtotal before the first
     * update.
     */
    private val productsMutableLiveData = MutableLiveData<List<CartItem>>(emptyList())
    private val subtotalMutableLiveData = MutableLiveData(BigDecimal.ZERO)

    /** Counts the cart's changes, so a promo engine result for an older cart is not applied. */
    private val cartVersion = AtomicInteger(0)

    /**
     * Only update replaces this list, always as a whole. The CartItem objects inside it are
     * mutated in place.
     */
    override var products: List<CartItem> = emptyList()
        private set

    override val productsLiveData: LiveData<List<CartItem>> = productsMutableLiveData

    /**
     * Example: lines with counts 2 and 3 give 5.
     */
    override val itemsCount: Int
        get() = products.sumOf { it.count }

    /**
     * update posts the unit count here after every change, right after the items.
     */
    override val itemsCountLiveData = MutableLiveData(0)

    /**
     * Recomputed from every item on each read; an empty cart gives BigDecimal.ZERO.
     */
    override val subtotal: BigDecimal
        get() = products.fold(BigDecimal.ZERO) { sum, item -> sum.add(item.subtotal) }

    override val subtotalLiveData: LiveData<BigDecimal> = subtotalMutableLiveData

    /**
     * Takes the first route-protection line only; null when no item is one.
     */
    override val orderProtectionQuoteId: String?
        get() = products.firstOrNull { it.isRouteProtection }?.orderProtectionQuoteId

    /** The payment due after discounts and gift cards, set by the checkout while one applies. */
    var discountSubtotal: BigDecimal? = null

    /**
     * Read from the first item's price only, as the enum name such as "USD". An empty cart, or a
     * first item without a price, gives null.
     */
    override fun currency(): String? = products.firstOrNull()?.variant?.price?.currencyCode?.name

    /**
     * Example: with a cart in USD, "EUR" gives true and null gives true. An empty cart, or one
     * whose first item has no price, gives false for any code.
     */
    override fun cartCurrencyDoesNotMatch(currencyCode: String?): Boolean =
        currency()?.let { it != currencyCode } ?: false

    /**
     * Merges only while memory holds nothing, so later calls in the same process do nothing once
     * items exist.
     */
    override suspend fun initCart() {
        if (products.isEmpty()) mergeWithSyncedCart()
    }

    /**
     * The list replaces the cart, so callers that append pass the whole new list, as
     * FreeGiftRepository does with products + items. No handler is given, so promo engine failures
     * go to the empty default handler.
     */
    override suspend fun addProducts(products: List<CartItem>) {
        syncCartAndNotifyPromoEngine(products)
    }

    override suspend fun addItemCount(
        cartItem: CartItem,
        cartAnalyticsParams: CartAnalyticsParams,
        handler: CoroutineExceptionHandler?
    ) {
        // The item is changed in place and the unchanged list is pushed again. update then writes
        // the new count to the preferences and LiveData.
        cartItem.count += 1
        // The analytics calls run after the sync, so they see the new count and the updated
        // products.
        syncCartAndNotifyPromoEngine(products, handler)
        AnalyticsHelper.newInstance().apply {
            logIncreasedCartItemQuantity(cartItem.product, cartItem.variant, cartAnalyticsParams, this@CartRepository)
            logCartUpdated(cartItem.product, cartItem.variant, cartAnalyticsParams, products, cartItem.count)
        }
    }

    override suspend fun decreaseItemCount(
        cartItem: CartItem,
        handler: CoroutineExceptionHandler?,
        cartAnalyticsParams: CartAnalyticsParams
    ) {
        // The last unit removes the line.
        if (cartItem.count <= 1) return removeItem(cartItem, handler, cartAnalyticsParams)
        // Reached only with a count of 2 or more, so the count stays at least 1 here.
        cartItem.count -= 1
        syncCartAndNotifyPromoEngine(products, handler)
        AnalyticsHelper.newInstance().logCartUpdated(cartItem.product, cartItem.variant, cartAnalyticsParams, products, cartItem.count)
    }

    override suspend fun removeItem(
        cartItem: CartItem,
        handler: CoroutineExceptionHandler?,
        cartAnalyticsParams: CartAnalyticsParams
    ) {
        // Removes by identity (===), so an equal but distinct CartItem stays. The analytics call
        // gets the count the removed item had.
        syncCartAndNotifyPromoEngine(products.filterNot { it === cartItem }, handler)
        // Passes this repository, whose products no longer hold the item.
        AnalyticsHelper.newInstance().logProductRemoved(cartItem.product, cartItem.variant, this, cartItem.count)
    }

    /**
     * The new item takes the old one's position. If oldItem is not in the cart, nothing is
     * swapped, but the cart is still saved and passed to the promo engine.
     */
    override fun replaceCartItem(oldItem: CartItem, newItem: CartItem, cartAnalyticsParams: CartAnalyticsParams) {
        syncCartAndNotifyPromoEngine(products.map { if (it === oldItem) newItem else it })
        // products is already the new list here, because pushToSyncedCart set it before any promo
        // engine work was launched.
        AnalyticsHelper.newInstance().logCartUpdated(newItem.product, newItem.variant, cartAnalyticsParams, products, newItem.count)
    }

    override fun addCustomAttributeToAllProducts(key: String, value: String) {
        // Map plus pair overwrites an existing key. The items change in place and update is called
        // directly, so the promo engine is not told.
        products.forEach { it.attributes = it.attributes + (key to value) }
        update(products)
    }

    fun clear() {
        // update does not touch discountSubtotal, so clear resets it. Like update, clear skips the
        // promo engine and the synced-cart flag.
        discountSubtotal = null
        update(emptyList())
    }

    /**
     * Rebuilds the cart in [currencyCode] from the checkout's [lineItems]: each item takes its
     * line's quantity and price, and items without a line leave the cart.
     */
    fun recreateCart(currencyCode: String?, lineItems: List<LineItem>) {
        // Enum valueOf accepts only a Storefront.CurrencyCode constant name. A null currencyCode
        // passes null as the new price's currency.
        val code = currencyCode?.let { Storefront.CurrencyCode.valueOf(it) }
        // Items are matched to lines by raw variant id, and the first matching line wins. A line
        // without an item adds nothing, so here the cart can only shrink or change its counts and
        // prices.
        update(products.mapNotNull { item ->
            lineItems.firstOrNull { it.variantId == RawIdHelper.rawId(item.variant) }?.let { line ->
                line.quantity?.let { item.count = it }
                // The price is written into the variant object itself, so every holder of that
                // variant sees the new amount. toPlainString keeps the amount free of exponent
                // notation.
                line.price?.let { item.variant.setPrice(Storefront.MoneyV2().setAmount(it.toPlainString()).setCurrencyCode(code)) }
                item
            }
        })
    }

    /** [outOfStockProducts] hold the quantities left; items with none left leave the cart. */
    fun updateOutOfStockQuantities(outOfStockProducts: List<CartItem>) {
        // Matches through CartItem's two-argument equals on product and raw variant id, and sets
        // counts in place. Example: an item with count 3 and an entry with count 0 leaves the
        // cart; an entry with count 1 leaves it at 1.
        outOfStockProducts.forEach { outOfStock ->
            products.firstOrNull { it.equals(outOfStock.product, RawIdHelper.rawId(outOfStock.variant)) }?.count = outOfStock.count
        }
        update(products.filter { it.count > 0 })
    }

    /**
     * Sets and saves the cart, then lets the promo engine change it; its changes are saved too.
     */
    fun syncCartAndNotifyPromoEngine(products: List<CartItem>, handler: CoroutineExceptionHandler? = null) {
        // The change is saved before the promo engine is asked, so it holds even when the engine
        // is off or fails.
        pushToSyncedCart(products)
        // Read after update's increment. Example: update moves the version to 7, so the engine's
        // list is applied only if the version is still 7 when the engine answers; any update in
        // between discards it.
        val version = cartVersion.get()
        if (!PromoEngineRepository.isEnabled) return
        // A new IO scope tied to no lifecycle. Without a handler, engine errors go to an empty
        // handler and are dropped.
        CoroutineScope(Dispatchers.IO).launch(handler ?: CoroutineExceptionHandler { _, _ -> }) {
            // The engine sees the list passed in, captured before launch. A null result means no
            // change is wanted.
            when (val operation = PromoEngineRepository.onCartProductsChange(products)) {
                is CartUpdateOperation.Replace -> if (cartVersion.get() == version) pushToSyncedCart(operation.cartItems)
                null -> Unit
            }
        }
    }

    /** Sets the cart to [products] and saves it. */
    fun pushToSyncedCart(products: List<CartItem>) {
        // The session flag is set here and not in update, so clear and the direct update paths
        // leave it as it was.
        update(products)
        PreferencesHelper.getInstance().hasSyncedCartInSession = true
    }

    /**
     * Adds the saved cart's items that this cart lacks, fetched again from the shop (variants it no
     * longer sells are dropped), and saves the result.
     */
    suspend fun mergeWithSyncedCart() {
        // Keeps stored entries whose variant id no in-memory line has, comparing against
        // variant.id.toString(), the same form update stores.
        val saved = PreferencesHelper.getInstance().cartItems.orEmpty()
            .filter { item -> item.variantId != null && products.none { it.variant.id.toString() == item.variantId } }
        // Nothing to restore: returns without saving, so the stored list and the session flag stay
        // as they are.
        if (saved.isEmpty()) return
        // One fetch for all missing ids. Ids the shop no longer returns find no variant below and
        // are dropped.
        val variants = variantsDataSource.findVariantsById(saved.mapNotNull { it.variantId })
        // Quantity, subscription, quote id and attributes come from the stored entry; product and
        // price come from the fetched variant.
        val restored = saved.mapNotNull { item ->
            variants.firstOrNull { it.id.toString() == item.variantId }?.let { variant ->
                CartItem(variant.product, variant, item.quantity, item.subscriptionProduct, item.orderProtectionQuoteId, item.attributes)
            }
        }
        // Restored items go after the ones already in memory. Saving rewrites the stored list, so
        // dropped variants leave it too.
        pushToSyncedCart(products + restored)
    }

    /**
     * The single writer of products. Bumping cartVersion here makes a pending promo engine result
     * for an older list go unapplied.
     */
    private fun update(products: List<CartItem>) {
        this.products = products
        cartVersion.incrementAndGet()
        // Only ids and line data are stored, not prices; on restore, prices come from the fetched
        // variants.
        PreferencesHelper.getInstance().cartItems = products.map {
            PersistableCartItem(
                subscriptionProduct = it.subscriptionProduct,
                variantId = it.variant.id.toString(),
                quantity = it.count,
                attributes = it.attributes,
                orderProtectionQuoteId = it.orderProtectionQuoteId
            )
        }
        // postValue lets update run off the main thread. Observers get the value later on the main
        // thread, and quick successive posts may reach them only as the last one.
        productsMutableLiveData.postValue(products)
        itemsCountLiveData.postValue(itemsCount)
        subtotalMutableLiveData.postValue(subtotal)
        // The total follows the lines also while no checkout exists (the checkout's setter sets it otherwise).
        if (products.isNotEmpty()) CheckoutRepository.updateTotals(CheckoutRepository.checkout)
    }
}
