/*
 * Keeps the chosen wishlist's items in wishItems and the shown rows in rows, and posts a copy of
 * rows after each page. getSelectedWishlist must be called first to store the list id and the
 * header choice. refreshUIFromWishlistCache then reads the repository cache, rebuilds rows from
 * scratch and loads the first page, and onBottomReached appends further pages while no load is
 * running. Each page's products come from one findProductsById call and are matched back to items
 * by raw id. Deletes and variant edits change rows in place and report positions through single
 * events, so the adapter can update one row.
 */
package co.belvirex.app.wishlists.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.pokos.WishlistItemUpdatedData
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commonui.listeners.ScrollBottomListener
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One wishlist's items as rows (an optional share header first), loaded a page of products at a
 * time, with add to cart, delete, variant edit and deletion of the list itself.
 */
class FavoritesViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val logger: LogInterface = Logger,
) : BaseWishlistViewModel(), FavoriteListener, ScrollBottomListener {

    companion object {
        /**
         * Items per page. A list of 45 items loads as pages of 20, 20 and 5, each page after a
         * further bottom reach.
         */
        private const val PAGE_SIZE = 20
    }

    val favoriteItemsLiveData = MutableLiveData<List<FavoriteItem>>()
    val showEmptyViewLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
    val shareClickSingleEvent = SingleLiveEvent<String>()
    val itemClickSingleEvent = SingleLiveEvent<ProductWithVariantId>()
    val itemsCountLiveData = MutableLiveData<Int>()
    val itemDeletedLiveData = SingleLiveEvent<Int>()
    val editItemClickedLiveEvent = SingleLiveEvent<WishlistItemUpdatedData>()
    val itemEditedLiveEvent = SingleLiveEvent<Pair<Int, FavoriteItem.Item>>()
    val confirmDeleteWishlistClickedEvent = SingleLiveEvent<Unit>()
    val favoriteProductErrorLiveEvent = SingleLiveEvent<String>()
    val cartItemsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val selectedWishlistNameLiveData = MutableLiveData<String>()
    val userLoggedIn = MutableLiveData<Boolean>()

    val supportsMultipleWishlists: Boolean
        get() = wishlistRepository.supportsMultiWishlist

    /**
     * Null until a list is chosen. refreshUIFromWishlistCache replaces it with the id of the list
     * it actually found in the cache.
     */
    private var wishlistId: String? = null
    private var showShareHeader = true
    /**
     * All items of the list from the cache, while rows holds only the items paged in so far, plus
     * the optional share header.
     */
    private var wishItems: List<WishItem> = emptyList()
    private val rows = mutableListOf<FavoriteItem>()
    /**
     * How many entries of wishItems have been paged, whether or not their product was found.
     * loadNextPage continues from here.
     */
    private var loadedCount = 0
    /**
     * The running refresh or page load. onBottomReached checks it, so a page load does not start
     * while another load is running.
     */
    private var pageJob: Job? = null
    /**
     * Row position of the favorite that onAddToCart sent to variant editing, used by onItemEdited.
     * It is null when the row was not found.
     */
    private var editedPosition: Int? = null

    /**
     * Chooses the wishlist [id] (the first one when null); [showLogo] offers the share header row.
     * The rows load on [refreshUIFromWishlistCache].
     */
    fun getSelectedWishlist(id: String?, showLogo: Boolean) {
        wishlistId = id
        showShareHeader = showLogo
        userLoggedIn.value = userRepository.isUserLoggedIn()
    }

    fun refreshUIFromWishlistCache() {
        // Cancelling the earlier load first keeps a stale page from being appended to the rows
        // this refresh rebuilds.
        pageJob?.cancel()
        pageJob = viewModelScope.launch {
            progressLiveData.value = true
            try {
                val cache = wishlistRepository.getWishlistCache()
                // An unknown or null id falls back to the first list in the cache. With an empty
                // cache wishlist is null, and the screen gets no rows and an empty view.
                val wishlist = wishlistId?.let { cache[it] } ?: cache.values.firstOrNull()
                // Stores the found list's id so later deletes and edits target the list on screen.
                // The old id is kept when nothing was found.
                wishlistId = wishlist?.listId ?: wishlistId
                selectedWishlistNameLiveData.value = wishlist?.name.orEmpty()
                wishItems = wishlist?.items.orEmpty()
                rows.clear()
                loadedCount = 0
                // The header only ever sits at index 0, and only for a logged-in user with a
                // non-empty list. When it is there, every item row shifts one position down.
                if (showShareHeader && userRepository.isUserLoggedIn() && wishItems.isNotEmpty()) rows.add(FavoriteItem.Share)
                loadNextPage()
                postRows()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@FavoritesViewModel), e.message.orEmpty(), e)
                favoriteProductErrorLiveEvent.value = getWishlistError(e)
            }
            progressLiveData.value = false
        }
    }

    override fun onBottomReached() {
        // Returns early when every item has been paged in or a load is still running. The adapter
        // calls this on each bind of its last row, so repeated calls are expected.
        if (loadedCount >= wishItems.size || pageJob?.isActive == true) return
        pageJob = viewModelScope.launch {
            try {
                loadNextPage()
                postRows()
            } catch (e: Exception) {
                favoriteProductErrorLiveEvent.value = getWishlistError(e)
            }
        }
    }

    override fun onShareClick() {
        viewModelScope.launch {
            // Emits only when a user id is known; a null id sends no share event.
            userRepository.getUserId()?.let { shareClickSingleEvent.value = it }
        }
    }

    override fun onItemClick(productWithVariantId: ProductWithVariantId) {
        itemClickSingleEvent.value = productWithVariantId
    }

    /**
     * Adds the variant [variantId] (its raw or its global id) to the cart when it is for sale;
     * otherwise offers to choose another variant of the favorite.
     */
    override fun onAddToCart(variantId: String, productVariantId: ProductWithVariantId) {
        val product = productVariantId.product
        // Matches the variant by either its full id string or its raw id, because callers pass
        // either form.
        val variant = product.variants?.edges?.map { it.node }
            ?.firstOrNull { it.id.toString() == variantId || rawIdHelper.rawId(it) == variantId }
        // A variant that is missing counts as not for sale, so the favorite goes to variant
        // editing instead of to the cart.
        if (variant?.availableForSale != true) {
            // Remembers the row through equals of FavoriteItem.Item. An index of -1 becomes null.
            editedPosition = rows.indexOf(FavoriteItem.Item(productVariantId)).takeIf { it >= 0 }
            editItemClickedLiveEvent.value = WishlistItemUpdatedData(productVariantId, wishlistId.orEmpty())
            return
        }
        viewModelScope.launch {
            try {
                // The cart's current lines, or an empty list when none are loaded.
                val cartItems = cartRepository.productsLiveData.value.orEmpty()
                val line = cartItems.firstOrNull { it.variant.id.toString() == variant.id.toString() }
                // A line with the same variant id gets its count raised. Otherwise the existing
                // lines plus the new item are handed to addProducts together.
                if (line != null) {
                    cartRepository.addItemCount(line, CartAnalyticsParams(cartAddType = CartAddType.cart_add))
                } else {
                    cartRepository.addProducts(cartItems + CartItem(product, variant))
                }
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@FavoritesViewModel), e.message.orEmpty(), e)
                favoriteProductErrorLiveEvent.value = getWishlistError(e)
            }
        }
    }

    /**
     * Uses the row's stored variant id and goes through onAddToCart. Header rows and positions out
     * of range do nothing.
     */
    fun addToCart(position: Int) {
        (rows.getOrNull(position) as? FavoriteItem.Item)?.product?.let { onAddToCart(it.variantId, it) }
    }

    fun deleteItem(position: Int) {
        val item = (rows.getOrNull(position) as? FavoriteItem.Item)?.product ?: return
        viewModelScope.launch {
            try {
                // An empty variant id means the item was saved without a variant, so the whole
                // product is removed rather than one variant.
                if (item.variantId.isEmpty()) {
                    wishlistRepository.removeProductFromWishList(wishlistId, item.product)
                } else {
                    wishlistRepository.removeVariantFromWishlist(wishlistId, item.variantId, item.product)
                }
                // position is a row index, so it already includes the share header and matches the
                // adapter's own position.
                rows.removeAt(position)
                // Rereads the list's items from the cache after the removal, so the counts reflect
                // the repository's state.
                wishItems = wishlistRepository.getWishlistCache()[wishlistId.orEmpty()]?.items.orEmpty()
                // One fewer item is paged in. For example, 20 loaded of 25 becomes 19 of 24, so
                // the next page starts at the right item. The value is capped by the new size and
                // never goes below zero.
                loadedCount = minOf(loadedCount - 1, wishItems.size).coerceAtLeast(0)
                itemDeletedLiveData.value = position
                itemsCountLiveData.value = wishItems.size
                showEmptyViewLiveData.value = wishItems.isEmpty()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@FavoritesViewModel), e.message.orEmpty(), e)
                favoriteProductErrorLiveEvent.value = getWishlistError(e)
            }
        }
    }

    /**
     * Shows the favorite with its newly chosen variant in the row that asked for the edit.
     */
    fun onItemEdited(item: ProductWithVariantId) {
        // Falls back to the first item row with the same product id when no position was
        // remembered.
        val position = editedPosition
            ?: rows.indexOfFirst { it is FavoriteItem.Item && it.product.product.id == item.product.id }
        // Covers a not-found index of -1 and rows that shrank while the edit was open.
        if (position !in rows.indices) return
        val row = FavoriteItem.Item(item)
        rows[position] = row
        // Cleared so that a later edit without a remembered position uses the product-id lookup.
        editedPosition = null
        itemEditedLiveEvent.value = position to row
    }

    fun deleteListDialogAction() {
        // Nothing is deleted until a list id is known.
        val listId = wishlistId ?: return
        viewModelScope.launch {
            try {
                wishlistRepository.deleteWishlist(listId)
                confirmDeleteWishlistClickedEvent.call()
            } catch (e: Exception) {
                favoriteProductErrorLiveEvent.value = getWishlistError(e)
            }
        }
    }

    private suspend fun loadNextPage() {
        // Takes the slice after the loaded items. With 45 items and 40 loaded, this is the last 5.
        val page = wishItems.drop(loadedCount).take(PAGE_SIZE)
        if (page.isEmpty()) return
        // Counted before the fetch, so the page is treated as loaded even when the fetch throws.
        loadedCount += page.size
        // Items without a product id are skipped, and a product saved under several variants is
        // requested only once.
        val productIds = page.mapNotNull { it.productId }.distinct().map { rawIdHelper.toProductId(it) }
        // Keys the results by raw id so they can be matched against the items' raw product ids.
        val products = productsDataSource.findProductsById(productIds, false).orEmpty().associateBy { rawIdHelper.rawId(it) }
        // Rows follow the items' order. An item whose product was not returned gets no row, and a
        // product with several saved variants gets one row per variant.
        page.forEach { item ->
            products[item.productId]?.let { rows.add(FavoriteItem.Item(ProductWithVariantId(it, item.variantId.orEmpty()))) }
        }
    }

    private fun postRows() {
        // Posts a copy, so later changes to rows do not alter the list the observer received.
        favoriteItemsLiveData.value = rows.toList()
        // Counts all of the list's items, not only the rows loaded so far.
        itemsCountLiveData.value = wishItems.size
        showEmptyViewLiveData.value = wishItems.isEmpty()
    }
}
