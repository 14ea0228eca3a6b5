/*
 * Adds wishlist update error reporting to BaseViewModel. It turns a throwable into a message
 * string and posts it on updateWishlistErrorLiveEvent.
 */
package co.belvirex.app.modules.base

import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

open class BaseWishlistViewModel(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    val updateWishlistErrorLiveEvent = SingleLiveEvent<String>()

    protected fun sendUpdateWishlistErrorEvent(throwable: Throwable) = updateWishlistErrorLiveEvent.postValue(getWishlistError(throwable))

    /**
     * A UserException's messageRes string is used first, then its message. Any other throwable, or
     * a UserException with neither, falls back to the generic wishlist update error text.
     */
    protected fun getWishlistError(throwable: Throwable) = (throwable as? UserException)?.let {
        it.messageRes?.let { res -> resourceRepository.getString(res) } ?: it.message
    } ?: resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message)


}
