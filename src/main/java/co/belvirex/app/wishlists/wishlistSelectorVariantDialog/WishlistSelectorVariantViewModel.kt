/*
 * Backs a dialog that adds a product variant to one of the shopper's wishlists. setSource must run
 * first: it keeps the parameter, then gives the base class the product and the variant whose raw
 * id matches. init publishes one row per cached wishlist, marking the kept or first one, and adds
 * a create row at the end. addToWishlist sends the chosen variant and list to the repository and
 * fires addedToWishlistSingleLiveEvent on success. Failures in either coroutine are only logged.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

/**
 * The product's options to choose a variant with, and the wishlist to add it to (the first one
 * until another is picked).
 */
class WishlistSelectorVariantViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val logger: LogInterface = Logger,
) : BaseQuickOpenProductViewModel() {

    /**
     * Null until setSource runs, and addToWishlist returns early while it is.
     */
    private var parameter: AddToWishlistParameter? = null
    private var selectedWishlist: Wishlist? = null

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorVariantItem>>()
    val addedToWishlistSingleLiveEvent = SingleLiveEvent<Unit>()
    val createWishlistSingleLiveEvent = SingleLiveEvent<Unit>()

    fun setSource(addToWishlistParameter: AddToWishlistParameter) {
        parameter = addToWishlistParameter
        val product = addToWishlistParameter.product
        // Null when the product has no variants or none has the parameter's raw id, and
        // updateSelectedVariant then receives null.
        val variant = product.variants?.edges?.map { it.node }
            ?.firstOrNull { rawIdHelper.rawId(it) == addToWishlistParameter.variantRawId }
        setupProduct(product)
        updateSelectedVariant(product, variant)
    }

    /**
     * Loads the wishlists, keeping the one picked before.
     */
    fun init() {
        viewModelScope.launch {
            try {
                val wishlists = wishlistRepository.getWishlistCache().values.toList()
                // With lists A and B and B picked before, B stays picked. If B is gone from the
                // cache, A is picked, and an empty cache leaves no pick.
                val selected = wishlists.firstOrNull { it.listId == selectedWishlist?.listId } ?: wishlists.firstOrNull()
                selectedWishlist = selected
                // The selected flag compares each list with the pick by ==, and CreateWishlist is
                // always the last row.
                wishlistItemsLiveData.value = wishlists.map {
                    WishlistSelectorVariantItem.WishlistItem(
                        it.name, wishlistRepository.getWishlistImageUrl(it.listId), it.items.size, it == selected, it
                    )
                } + WishlistSelectorVariantItem.CreateWishlist
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@WishlistSelectorVariantViewModel), e.message, e)
            }
        }
    }

    fun selectWishlist(wishlist: Wishlist) {
        // Only stores the pick; the rows' selected flags change when init runs again.
        selectedWishlist = wishlist
    }

    fun createWishlist() {
        createWishlistSingleLiveEvent.call()
    }

    /**
     * Adds the chosen variant to the chosen wishlist; nothing happens until a variant is chosen.
     */
    fun addToWishlist() {
        val parameter = parameter ?: return
        val variant = selectedVariant ?: return
        viewModelScope.launch {
            try {
                // listId is null when no wishlist is picked, and it goes to the repository as
                // null.
                wishlistRepository.addItemToWishlistWithId(
                    selectedWishlist?.listId, rawIdHelper.rawId(variant), parameter.product,
                    parameter.type, parameter.collectionId, parameter.collectionTitle
                )
                addedToWishlistSingleLiveEvent.call()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@WishlistSelectorVariantViewModel), e.message, e)
            }
        }
    }
}
