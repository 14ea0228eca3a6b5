/*
 * Lets the user name a wishlist, either renaming an existing one or creating a new one. init
 * stores the id, which is matched against the cached wishlist map to select the current wishlist
 * and the name shown. submitWishlistName picks rename or create from that match. Each path
 * launches in viewModelScope, posts progress true and then false, and posts either the resulting
 * wishlist or an error message.
 */
package co.belvirex.app.wishlists.wishlistNaming

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commonandroid.extensions.livedata.transform
import co.belvirex.commonandroid.extensions.livedata.transformWith
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.launch

class WishlistNamingViewModel(
  private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
  private var logger: LogInterface = Logger
) : ViewModel() {

  private val wishlistIdLiveData = MutableLiveData<String>()
  /**
   * The repository cache is read inside the liveData builder, so the read runs when this LiveData
   * becomes active.
   */
  private val wishlistItems: LiveData<Map<String, Wishlist>> = liveData { emit(wishlistRepository.getWishlistCache()) }
  // Wishlist matching the current id, or null when a new one is being named
  private val wishlist: LiveData<Wishlist> = wishlistIdLiveData.transformWith(wishlistItems) { wishlistId, items ->
    items?.get(wishlistId)
  }

  val wishlistUpdatedLiveData = MutableLiveData<Wishlist>()
  val progressLiveData = MutableLiveData<Boolean>()
  val wishlistNamingErrorLiveEvent = SingleLiveEvent<String>()
  /**
   * Read once from the repository when the view model is built.
   */
  val minimumTitleLength = wishlistRepository.getMinimumTitleLength()
  val wishlistNameLiveData: LiveData<String> = wishlist.transform { wishlist -> wishlist?.name.orEmpty() }

  fun init(wishlistId: String?) {
    wishlistIdLiveData.value = wishlistId
  }

  /**
   * If no matching wishlist is held, the name always creates a new one. For example, init(null)
   * followed by submitting "Gifts" creates a wishlist, while an id found in the cache renames that
   * wishlist instead.
   */
  fun submitWishlistName(newName: String) {
    wishlist.value?.let {
      updateWishlistName(it, newName)
    } ?: createWithName(newName)
  }

  private fun updateWishlistName(wishlist: Wishlist, newName: String) = viewModelScope.launch {
    showLoading()

    try {
      val wishlistResult = wishlistRepository.updateWishlistName(newName, wishlist)

      wishlistUpdatedLiveData.postValue(wishlistResult)
    } catch (e: Exception) {
      logger.logError(Logger.getTAG(this@WishlistNamingViewModel), e.message, e)

      wishlistNamingErrorLiveEvent.postValue(ResourceRepository.getString(R.string.wishlists_naming_error_create))
    }

    // Reached after success or a caught exception, so the progress flag is cleared either way.
    hideLoading()
  }

  private fun createWithName(wishlistName: String) = viewModelScope.launch {
    showLoading()
    try {
      val wishlistResult = wishlistRepository.createNewWishlist(wishlistName)

      wishlistUpdatedLiveData.postValue(wishlistResult)
    } catch (e: Exception) {
      // Create failures are logged as warnings with only the message text, while rename failures
      // are logged as errors with the exception.
      logger.logWarning(Logger.getTAG(this@WishlistNamingViewModel), e.message.toString())

      wishlistNamingErrorLiveEvent.postValue(ResourceRepository.getString(R.string.wishlists_naming_error_create))
    }
    hideLoading()
  }

  private fun showLoading() = progressLiveData.postValue(true)

  private fun hideLoading() = progressLiveData.postValue(false)

}
