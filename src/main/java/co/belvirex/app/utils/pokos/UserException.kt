package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * An error to show the shopper: a text [message] or a string resource [messageRes] (which wins
 * when both are set), an optional title and the server's error [status] code.
 */
class UserException(
    override val message: String? = null,
    @StringRes messageResId: Int? = null,
    @StringRes val titleRes: Int? = null,
    val status: String? = null
) : Exception(message) {

    @StringRes
    val messageRes: Int? = messageResId

    fun errorMessage(resourceRepository: ResourceRepositoryInterface): String? =
        messageRes?.let { resourceRepository.getString(it) } ?: message
}
