/*
 * Reads every favourite from the cached wishlists once, then resolves their products a page at a
 * time as the list scrolls, building the cards shown to the user. A tap ticks or unticks a card,
 * or sends an event either to pick another variant or to open the product. A variant chosen that
 * way replaces its card, already ticked. Adding turns the ticked cards into cart items and submits
 * them together, and always ends with a dismiss event carrying an empty string on success or the
 * error text. Paging and clicks both read and change the items list, loadedCount and pageJob.
 */
package co.belvirex.app.cart.modules.addfavoritetocart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The favourites of every wishlist, a page of products at a time, to tick and add to the cart
 * together. A favourite whose variant is sold out offers another variant of it; one with nothing
 * for sale opens its product page.
 */
class AddFavoriteToCartViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase(),
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val logger: LogInterface = Logger,
) : ViewModel() {

    companion object {
        /**
         * The number of favourites resolved per page. With 45 favourites, the pages hold 20, 20
         * and 5.
         */
        private const val PAGE_SIZE = 20
    }

    val loadingLiveData = MutableLiveData<Boolean>()
    val showErrorAndDismissLiveEvent = SingleLiveEvent<String>()
    val addFavoriteToCartViewItemsLiveData = MutableLiveData<List<AddFavoriteToCartViewItem>>()
    val refreshAndScrollToPositionLiveEvent = SingleLiveEvent<Int>()
    val openQuickAddFavoriteToCartLiveEvent = SingleLiveEvent<AddFavoriteToCartViewItem>()
    val openProductLiveEvent = SingleLiveEvent<AddFavoriteToCartViewItem>()
    val showAddToCartButtonLiveData = MutableLiveData<Boolean>()
    val dismissWithOptionalErrorLiveEvent = SingleLiveEvent<String>()
    val showErrorResLiveEvent = SingleLiveEvent<Int>()
    val addToCartButtonTextLiveData = MutableLiveData<Int>()

    /** Each favourite (wishlist id, product raw id, variant raw id), in the lists' order. */
    private var favorites: List<Triple<String, String, String?>> = emptyList()
    /**
     * The cards built so far, in favourite order. The positions sent through
     * refreshAndScrollToPositionLiveEvent are indexes into this list, and ticking changes these
     * objects in place.
     */
    private val items = mutableListOf<AddFavoriteToCartViewItem>()
    /**
     * How many favourites have been taken into pages, including those whose product was not found,
     * so it can exceed items.size.
     */
    private var loadedCount = 0
    /**
     * The page load in progress; onBottomReached starts no second load while it is active.
     */
    private var pageJob: Job? = null

    init {
        addToCartButtonTextLiveData.value = R.string.cart_add_favorites_to_cart
        showAddToCartButtonLiveData.value = false
        // The first page loads in the same coroutine as the wishlist read, so loading stays true
        // until both finish, and a failure in either dismisses the screen with its message.
        pageJob = viewModelScope.launch {
            loadingLiveData.value = true
            try {
                // Items without a product id are dropped, and a wishlist's listId wins over the
                // map key when present. distinctBy on product and variant keeps only the first
                // wishlist's copy of a favourite saved in several lists.
                favorites = wishlistRepository.getWishlistCache().flatMap { (id, wishlist) ->
                    wishlist.items.mapNotNull { item -> item.productId?.let { Triple(wishlist.listId ?: id, it, item.variantId) } }
                }.distinctBy { it.second to it.third }
                loadNextPage()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@AddFavoriteToCartViewModel), e.message.orEmpty(), e)
                showErrorAndDismissLiveEvent.value = errorMessage(e)
            }
            loadingLiveData.value = false
        }
    }

    fun onBottomReached() {
        // Stops once every favourite has been paged, or while a load is still running, so repeated
        // bottom events during a fetch never start overlapping pages. Unlike the first load, a
        // failure here shows an error but keeps the screen open.
        if (loadedCount >= favorites.size || pageJob?.isActive == true) return
        pageJob = viewModelScope.launch {
            try {
                loadNextPage()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@AddFavoriteToCartViewModel), e.message.orEmpty(), e)
                showErrorResLiveEvent.value = R.string.common_update_wish_list_error_dialog_message
            }
        }
    }

    /**
     * A ticked favourite is unticked; one whose variant is for sale is ticked; a sold-out variant
     * of a product with another for sale offers the variants; a product with none opens its page.
     */
    fun onItemClicked(item: AddFavoriteToCartViewItem) {
        // A card that indexOf can't find in the list is ignored.
        val position = items.indexOf(item).takeIf { it >= 0 } ?: return
        val product = item.productWithVariantId.product
        // The order of the when below matters: a ticked card is always unticked first, even if its
        // variant has since sold out. Only an unticked card is judged by availability.
        val variant = product.variantsObjects?.firstOrNull { rawIdHelper.rawId(it) == item.productWithVariantId.variantId }
        when {
            item.isChecked -> check(position, false)
            variant.isAvailableForSale -> check(position, true)
            product.variantsObjects.orEmpty().any { it.isAvailableForSale } -> openQuickAddFavoriteToCartLiveEvent.value = item
            else -> openProductLiveEvent.value = item
        }
    }

    /** The variant chosen for the favourite of [wishlistId] takes its card's place, ticked. */
    fun onProductWithVariantIdSelected(wishlistId: String, productWithVariantId: ProductWithVariantId) {
        // The card is matched by wishlist and product, not by variant, because the chosen variant
        // may differ from the one saved. When nothing matches, nothing changes.
        val position = items.indexOfFirst {
            it.wishlistId == wishlistId && it.productWithVariantId.product.id == productWithVariantId.product.id
        }.takeIf { it >= 0 } ?: return
        // The replacement starts unticked so that check sets the tick, refreshes that position and
        // updates the add button in one step.
        items[position] = AddFavoriteToCartViewItem(wishlistId, productWithVariantId, isChecked = false)
        check(position, true)
    }

    /** Adds one of each ticked favourite to the cart and closes, with the cart's refusal if any. */
    fun addItemsToCart() {
        // Ticked cards whose variant raw id no longer matches any of the product's variants are
        // skipped. If none remain, nothing is sent and the screen stays open.
        val cartItems = items.filter { it.isChecked }.mapNotNull { item ->
            val product = item.productWithVariantId.product
            product.variantsObjects?.firstOrNull { rawIdHelper.rawId(it) == item.productWithVariantId.variantId }
                ?.let { CartItem(product, it) }
        }
        if (cartItems.isEmpty()) return
        viewModelScope.launch {
            loadingLiveData.value = true
            // The try is an expression: success yields an empty string and failure yields the
            // error text, so dismissWithOptionalErrorLiveEvent fires once for every submission.
            val error = try {
                addItemsToCartUseCase(
                    cartItems,
                    CartAnalyticsParams(cartAddSource = CartAddSource.cart_direct_add, cartAddType = CartAddType.cart_add)
                )
                ""
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@AddFavoriteToCartViewModel), e.message.orEmpty(), e)
                errorMessage(e)
            }
            loadingLiveData.value = false
            dismissWithOptionalErrorLiveEvent.value = error
        }
    }

    /** A [UserException]'s message (its resource's first), else the wishlist error. */
    private fun errorMessage(throwable: Throwable): String = (throwable as? UserException)?.let {
        // A UserException with a message resource uses that string, otherwise its own message. If
        // both are null, or the throwable is of another type, the generic wishlist error is used.
        it.messageRes?.let { res -> resourceRepository.getString(res) } ?: it.message
    } ?: resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message)

    /**
     * Every change to a tick goes through here, so the position is refreshed and the add button
     * shows exactly when at least one card is ticked.
     */
    private fun check(position: Int, isChecked: Boolean) {
        items[position].isChecked = isChecked
        refreshAndScrollToPositionLiveEvent.value = position
        showAddToCartButtonLiveData.value = items.any { it.isChecked }
    }

    private suspend fun loadNextPage() {
        // drop and take slice out the next page. With loadedCount at 40 and 45 favourites this
        // gives the last 5; past the end, the page is empty and the method returns without
        // posting.
        val page = favorites.drop(loadedCount).take(PAGE_SIZE)
        if (page.isEmpty()) return
        // loadedCount moves forward before the fetch, so a fetch that throws leaves that page
        // behind and the next bottom event asks for the following one.
        loadedCount += page.size
        // Several favourites of the same product share a single lookup. Results are keyed back by
        // raw id, and a favourite whose product is not returned gets no card.
        val productIds = page.map { it.second }.distinct().map { rawIdHelper.toProductId(it) }
        val products = productsDataSource.findProductsById(productIds, false).orEmpty().associateBy { rawIdHelper.rawId(it) }
        page.forEach { (wishlistId, productId, variantId) ->
            products[productId]?.let { items.add(AddFavoriteToCartViewItem(wishlistId, ProductWithVariantId(it, variantId.orEmpty()))) }
        }
        // A copy is posted so that observers never hold the list this class keeps changing.
        addFavoriteToCartViewItemsLiveData.value = items.toList()
    }
}
