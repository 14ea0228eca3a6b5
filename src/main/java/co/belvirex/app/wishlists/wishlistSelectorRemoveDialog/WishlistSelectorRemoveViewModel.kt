/*
 * Backs a dialog that lists the wishlists holding a given product or variant and removes it from
 * the one the user picks. init must run first, because it sets the product and variant id that
 * load and removeFromWishlist read. load turns the repository's wishlists into rows published
 * through wishlistItemsLiveData. removeFromWishlist signals success through
 * removedFromWishlistSingleLiveEvent. A thrown exception in either coroutine posts a localized
 * error message and is logged instead.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.shopify.buy3.Storefront

import kotlinx.coroutines.launch

class WishlistSelectorRemoveViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val logger: LogInterface = Logger,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
) : ViewModel() {

    /**
     * Set only by init, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var product: Storefront.Product
    /**
     * Empty when the parameter has no variant raw id, which makes removal act on the whole
     * product.
     */
    private lateinit var variantId: String

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorRemoveItem>>()
    val removedFromWishlistSingleLiveEvent = SingleLiveEvent<Unit>()
    /**
     * Receives the same localized error text from both load and removeFromWishlist whenever a
     * repository call throws.
     */
    val errorLiveEvent = MutableLiveData<String>()

    fun init(removeFromWishlistParameter: RemoveFromWishlistParameter) {
        variantId = removeFromWishlistParameter.variantRawId.orEmpty()
        product = removeFromWishlistParameter.product
    }

    fun load() {
        viewModelScope.launch {
            try {
                // Each wishlist becomes one row with its name, its image URL, its item count and
                // the Wishlist itself, which is later passed back to removeFromWishlist.
                val wishlistItems = wishlistRepository.getWishlistsForProduct(
                    rawIdHelper.rawId(product),
                    variantId
                ).map {
                    WishlistSelectorRemoveItem(
                        name = it.name,
                        imageUrl = wishlistRepository.getWishlistImageUrl(it.listId),
                        itemCount = it.items.size,
                        wishlist = it,
                    )
                }

                wishlistItemsLiveData.postValue(wishlistItems)
            } catch (e: Exception) {
                errorLiveEvent.postValue(resourceRepository.getString(R.string.error_toast_msg))
                logger.logError(TAG, e.localizedMessage, e)
            }
        }
    }

    fun removeFromWishlist(wishlist: Wishlist) {
        viewModelScope.launch {
            try {
                // For example, a null variantRawId gives an empty variantId, so the product is
                // removed from the list, while a variant id such as "123" removes only that
                // variant.
                if (variantId.isEmpty()) {
                    wishlistRepository.removeProductFromWishList(wishlist.listId, product)
                } else {
                    wishlistRepository.removeVariantFromWishlist(wishlist.listId, variantId, product)
                }
                // Reached only when the removal call above returns without throwing.
                removedFromWishlistSingleLiveEvent.call()
            } catch (e: Exception) {
                errorLiveEvent.postValue(resourceRepository.getString(R.string.error_toast_msg))
                logger.logError(TAG, e.localizedMessage, e)
            }
        }
    }
}
