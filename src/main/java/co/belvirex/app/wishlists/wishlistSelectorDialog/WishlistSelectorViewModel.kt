/*
 * init stores what is to be added, load posts one row per cached list followed by the create row,
 * and selectWishlist adds the item to the chosen list. selectWishlist does nothing before init.
 * Failures in both load and add go through the base class's sendUpdateWishlistErrorEvent and emit
 * no success event.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import kotlinx.coroutines.launch

/**
 * The wishlists to add a product to, and the entry that creates a new one.
 */
class WishlistSelectorViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
) : BaseWishlistViewModel() {

    private var parameter: AddToWishlistParameter? = null

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorItem>>()
    val addedToWishlistSingleLiveEvent = SingleLiveEvent<Unit>()
    val createWishlistSingleLiveEvent = SingleLiveEvent<Unit>()

    fun init(addToWishlistParameter: AddToWishlistParameter) {
        parameter = addToWishlistParameter
    }

    fun load() {
        viewModelScope.launch {
            try {
                wishlistItemsLiveData.value = wishlistRepository.getWishlistCache().values.map {
                    // The image URL is looked up for each list by its id, and the count is the
                    // number of items currently in that list.
                    WishlistSelectorItem.WishlistItem(it.name, wishlistRepository.getWishlistImageUrl(it.listId), it.items.size, it)
                } + WishlistSelectorItem.CreateWishlist
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
        }
    }

    /**
     * Adds the chosen variant (the first variant when none was chosen) to [wishlist].
     */
    fun selectWishlist(wishlist: Wishlist) {
        val parameter = parameter ?: return
        val variantRawId = parameter.variantRawId
            ?: parameter.product.variants?.edges?.firstOrNull()?.node?.let { rawIdHelper.rawId(it) }
            ?: return
        viewModelScope.launch {
            try {
                wishlistRepository.addItemToWishlistWithId(
                    wishlist.listId, variantRawId, parameter.product, parameter.type, parameter.collectionId, parameter.collectionTitle
                )
                // Emitted only after the repository call returns without an exception.
                addedToWishlistSingleLiveEvent.call()
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
        }
    }

    fun createWishlist() {
        // Only signals the screen; no list is created here.
        createWishlistSingleLiveEvent.call()
    }
}
