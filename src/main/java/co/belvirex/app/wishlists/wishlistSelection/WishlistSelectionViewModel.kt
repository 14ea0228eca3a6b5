/*
 * Reads all lists from the repository cache and posts them with a flag telling whether this is a
 * reload. It turns row clicks into single events for the screen to act on. Only deletion changes
 * the repository here, and after a deletion, whether it succeeds or fails, fetchWishlists runs
 * again so the shown lists match the cache. Errors are reported through the base class's
 * sendUpdateWishlistErrorEvent.
 */
package co.belvirex.app.wishlists.wishlistSelection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import kotlinx.coroutines.launch

/**
 * The shopper's wishlists, with opening, creating, renaming and deleting them.
 */
class WishlistSelectionViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
) : BaseWishlistViewModel() {

    val progressLiveData = MutableLiveData<Boolean>()
    val userLoggedIn = MutableLiveData<Boolean>()

    /**
     * The lists, and whether the screen should stay rather than open the first list (true after
     * the first load).
     */
    val userWishlistsLiveData = MutableLiveData<Pair<List<Wishlist>, Boolean>>()
    val wishlistClickedSingleEvent = SingleLiveEvent<Pair<Wishlist, Boolean>>()
    val editWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()
    val deleteWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()
    val createWishlistClickedSingleEvent = SingleLiveEvent<Unit>()

    /**
     * False until the first successful load. A failed load leaves it false, so the next load still
     * counts as the first.
     */
    private var loadedOnce = false

    fun fetchWishlists() {
        // Set before the coroutine starts, so the login state is current even when loading fails.
        userLoggedIn.value = userRepository.isUserLoggedIn()
        viewModelScope.launch {
            progressLiveData.value = true
            try {
                // The flag is read before it is set, so the first load posts false and every later
                // load posts true.
                userWishlistsLiveData.value = wishlistRepository.getWishlistCache().values.toList() to loadedOnce
                loadedOnce = true
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
            progressLiveData.value = false
        }
    }

    fun onWishlistClicked(wishlist: Wishlist) {
        // Pairs the list with whether the repository supports several lists, so the screen can
        // choose where to go.
        wishlistClickedSingleEvent.value = wishlist to wishlistRepository.supportsMultiWishlist
    }

    fun onEditWishlistClicked(wishlist: Wishlist) {
        editWishlistClickedSingleEvent.value = wishlist
    }

    fun onDeleteWishlistClicked(wishlist: Wishlist) {
        deleteWishlistClickedSingleEvent.value = wishlist
    }

    fun onCreateWishlistClicked() {
        createWishlistClickedSingleEvent.call()
    }

    fun onConfirmDeleteListClicked(wishlist: Wishlist) {
        // A list without an id cannot be deleted and is ignored.
        val listId = wishlist.listId ?: return
        viewModelScope.launch {
            try {
                wishlistRepository.deleteWishlist(listId)
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
            // Also runs after a failure, because the catch only reports the error.
            fetchWishlists()
        }
    }
}
